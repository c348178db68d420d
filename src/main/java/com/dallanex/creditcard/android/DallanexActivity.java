/*
 * Hosts the payment pages in one scroll container under a header with a back button and title.
 * onCreate reads the trade number and pay type, resets the static back stack and current page, and
 * shows a loading view; showPayView later replaces it with the first page once initializeReceive
 * is set. Pages that lead on push themselves on viewStack, so back pops them in order, and the
 * static current page decides the title and what back does. Every exit through finishWithResult
 * returns a code and message with result code 88888.
 */
package com.dallanex.creditcard.android;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dallanex.creditcard.android.data.InitializeReceive;

import java.util.Stack;

/**
 * Card payment of one trade ("tradNo", "payType"): the loading page while the init request runs,
 * then the saved card's form or the bank choice, then the result page. It ends with result 88888
 * and "resultCode": "0" paid, "1001" cancelled, "1002" failed.
 */
public class DallanexActivity extends Activity implements View.OnClickListener {
  /**
   * Static so pages can reach the header; each onCreate replaces them.
   */
  static TitleBar titleBar;
  static View backButton;
  /**
   * Pages to return to, most recent on top.
   */
  static Stack<BaseView> viewStack = new Stack<BaseView>();

  String tradeNo;
  int payType;
  /**
   * While true, currentState reports the entering text whatever the current page is.
   */
  boolean initializing;
  /**
   * Must be set from the init reply before showPayView; showPayView and BankInfoPanel read and
   * write it.
   */
  InitializeReceive initializeReceive;
  private ScrollView container; // holds one page at a time
  private LoadingView loadingView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    tradeNo = getIntent().getStringExtra("tradNo");
    // 0 when the extra is absent.
    payType = getIntent().getIntExtra("payType", 0);
    // The stack is static and outlives an activity, so it is renewed here so that a new payment
    // does not inherit earlier pages.
    viewStack = new Stack<BaseView>();
    // Clears a page left current by an earlier instance, so the first title and back press are not
    // taken from it.
    BaseView.setCurrentView(null);

    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    LinearLayout header = new LinearLayout(this);
    header.setBackgroundResource(ResourceUtil.getDrawableId(this, "ump_header_bg"));
    header.setGravity(Gravity.CENTER_VERTICAL);
    Button back = new Button(this);
    back.setText("返回");
    back.setBackgroundResource(ResourceUtil.getDrawableId(this, "ump_header_back_btn_normal"));
    back.setOnClickListener(this);
    backButton = back;
    header.addView(back, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    titleBar = new TitleBar(this);
    header.addView(titleBar, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    root.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    container = new ScrollView(this);
    // Lets a short page stretch to the container's full height.
    container.setFillViewport(true);
    // Height 0 with weight 1 gives the container all the height below the header.
    root.addView(container, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
    setContentView(root);

    loadingView = new LoadingView(this);
    container.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // No page is current yet, so the title is the card-payment text unless initializing is set.
    titleBar.update(currentState());
  }

  private int screenWidth() {
    return getResources().getDisplayMetrics().widthPixels;
  }

  /** After init: the saved card's form when the server names one, else the bank choice. */
  void showPayView() {
    // The loading view must leave the ScrollView first, as it takes only one child.
    stopLoading();
    BaseView page;
    // A null or empty card id means no saved card and leads to SelectBankView; any other value
    // opens CardPaymentView with the reply's card type.
    if (TextUtils.isEmpty(initializeReceive.getCardId())) {
      page = new SelectBankView(this, container, screenWidth()).build();
    } else {
      page = new CardPaymentView(this, container, screenWidth(), initializeReceive.getCardType(), tradeNo).build();
    }
    // build() has already made the page current; showPage repeats that and refreshes the title.
    container.addView(page);
    showPage(page);
  }

  void showPage(BaseView page) {
    BaseView.setCurrentView(page);
    titleBar.update(currentState());
  }

  String currentState() {
    if (initializing) {
      return "正在进入安全支付";
    }
    return BaseView.getCurrentView() instanceof ResultView ? "支付结果" : "银行卡支付";
  }

  void stopLoading() {
    // Null after the first call, so later calls do nothing.
    if (loadingView != null) {
      container.removeView(loadingView);
      loadingView = null;
    }
  }

  void finishWithResult(String code, String msg) {
    Intent data = new Intent();
    data.putExtra("resultCode", code);
    data.putExtra("resultMsg", msg);
    // The same result code for every outcome; the outcome itself is in the resultCode extra.
    setResult(88888, data);
    finish();
  }

  @Override
  public void onClick(View v) {
    // The header's back button acts exactly like the system back key.
    onBackPressed();
  }

  /** Back: the result page ends with its outcome, a later page returns to the one before it, else the payment is cancelled. */
  @Override
  public void onBackPressed() {
    BaseView current = BaseView.getCurrentView();
    // From the result page back ends the payment through the page itself instead of stepping back.
    if (current instanceof ResultView) {
      ((ResultView) current).finishPayment();
    } else if (!viewStack.isEmpty()) {
      BaseView previous = viewStack.pop();
      // The page on screen is found by the id 2 that build() gave it and removed before the
      // previous page returns.
      container.removeView(container.findViewById(2));
      container.addView(previous);
      showPage(previous);
    } else {
      // An empty stack means the first page or the loading view is showing, so back cancels with
      // "1001".
      finishWithResult("1001", "用户取消支付");
    }
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (loadingView != null) {
      loadingView.updateOrientationLayout(this);
    }
    // Only the current page learns the new orientation and width; pages waiting on viewStack keep
    // the values they had.
    BaseView current = BaseView.getCurrentView();
    if (current != null) {
      current.onOrientationChanged(newConfig.orientation);
      current.onScreenWidthChanged(screenWidth());
    }
  }

  /** The page title in the header. */
  static class TitleBar extends TextView {
    TitleBar(Context context) {
      super(context);
      setGravity(Gravity.CENTER);
      setTextColor(Color.WHITE);
      setTextSize(DimenRes.largeSize);
    }

    void update(String state) {
      setText(state);
    }
  }
}
