/*
 * A page where the user types the number of a new card for one bank. On Next the number loses its
 * spaces and must be 13 to 19 digits; then its last four digits and the bank name go into the
 * activity's init reply, a CardPaymentView is built with the card, bank id and pay type, and this
 * page is pushed on the back stack before the new page replaces it.
 */
package com.dallanex.creditcard.android;

import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.dallanex.creditcard.android.data.BankBean;
import com.dallanex.creditcard.android.data.InitializeReceive;

/**
 * A new card of the bank chosen on SelectBankView: its number, checked here, then the card's pay
 * form with the fields that the pay type asks for.
 */
public class BankInfoPanel extends BaseView implements View.OnClickListener {
  public int cardNoViewId = 69655;
  public int nextButtonViewId = 69656;
  private final BankBean bank;
  private final String payType;
  private final String cardType;
  private final String payDesc;
  EditText cardNoField;

  BankInfoPanel(DallanexActivity activity, ViewGroup container, int screenWidth, BankBean bank,
      String payType, String cardType, String payDesc) {
    super(activity, container, screenWidth);
    this.bank = bank;
    this.payType = payType;
    this.cardType = cardType;
    this.payDesc = payDesc;
  }

  @Override
  protected void buildContent(LinearLayout content) {
    int padding = DisplayUtil.dip2px(activity, 10);
    content.setPadding(padding, 0, padding, 0);
    content.addView(createTitleView(bank.getBankName() + payDesc));
    content.addView(createLabel("卡号:", ColorRes.labelColor, DimenRes.normalSize));
    // The field is at least two thirds of the width known at construction, e.g. 1080 px gives 720
    // px.
    cardNoField = createEditText("请输入银行卡号", cardNoViewId, screenWidth * 2 / 3);
    cardNoField.setInputType(InputType.TYPE_CLASS_NUMBER);
    content.addView(cardNoField);
    Button next = (Button) createButton(nextButtonViewId, "下一步", 0);
    next.setOnClickListener(this);
    content.addView(next);
  }

  @Override
  public void onClick(View v) {
    // Spaces are removed first, so "6222 0200 1234 5678" passes as 16 digits.
    String cardNo = cardNoField.getText().toString().replace(" ", "");
    // Empty input or any length outside 13 to 19 digits gets a hint and leaves the page unchanged.
    if (!cardNo.matches("[0-9]{13,19}")) {
      DialogUtil.toastHint(activity, "请输入正确的银行卡号");
      return;
    }
    InitializeReceive receive = activity.initializeReceive;
    // Only the last four digits are kept, e.g. "6222020012345678" keeps "5678"; the check above
    // guarantees at least 13 characters, so substring cannot fail.
    receive.setCardId(cardNo.substring(cardNo.length() - 4));
    receive.setBankName(bank.getBankName());
    CardPaymentView cardView = new CardPaymentView(activity, container, screenWidth, cardType, activity.tradeNo);
    cardView.payParams = new PayParams();
    cardView.payParams.setCard(cardNo, bank.getBinBankId(), payType);
    // Pushed before the swap so that onBackPressed can pop this panel and put it back in the
    // container.
    DallanexActivity.viewStack.push(this);
    BaseView page = cardView.build();
    // The panel must leave the container before the card page is added, because the activity's
    // container is a ScrollView, which takes one child.
    container.removeView(this);
    container.addView(page);
    activity.showPage(page);
  }
}
