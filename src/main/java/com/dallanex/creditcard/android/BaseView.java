/*
 * Base of the payment pages: each subclass fills itself in buildContent, and build() sets the
 * shared id, vertical orientation and full-size layout before calling it, then records the page in
 * a static current-page field that the activity reads for the title, back handling and
 * configuration changes. The helpers create labels, titles, fields, buttons and link texts with
 * the pages' common colours, sizes and backgrounds. Width and orientation are taken at
 * construction and change only through the two callbacks.
 */
package com.dallanex.creditcard.android;

import android.graphics.Color;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.ViewGroup;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A page of the payment flow, built in code. A built page carries the id 2, so that the next
 * page can take its place in the activity's container.
 */
public abstract class BaseView extends LinearLayout {
  /**
   * One current page shared by all instances; the activity resets it to null in onCreate, and
   * build() and showPage overwrite it.
   */
  private static BaseView currentView;

  final DallanexActivity activity;
  final ViewGroup container;
  /**
   * Width in pixels from the creator; onScreenWidthChanged replaces it.
   */
  int screenWidth;
  int orientation;

  BaseView(DallanexActivity activity, ViewGroup container, int screenWidth) {
    super(activity);
    this.activity = activity;
    this.container = container;
    this.screenWidth = screenWidth;
    // Orientation at construction, one of the Configuration orientation constants.
    this.orientation = activity.getResources().getConfiguration().orientation;
  }

  static BaseView getCurrentView() {
    return currentView;
  }

  static void setCurrentView(BaseView view) {
    currentView = view;
  }

  /** Builds the page's views into itself and makes it the current page. */
  BaseView build() {
    // Id 2 is what onBackPressed looks up to remove the page on screen, so every page must be
    // built through this method.
    setId(2);
    setOrientation(VERTICAL);
    setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    // The page's own layout is set first, so buildContent can rely on a vertical LinearLayout that
    // fills its parent.
    buildContent(this);
    // Building marks the page current even before it is in the container; the activity's showPage
    // sets the same value again.
    currentView = this;
    return this;
  }

  protected abstract void buildContent(LinearLayout content);

  /**
   * Only stores the value; no view is rebuilt here.
   */
  public void onOrientationChanged(int orientation) {
    this.orientation = orientation;
  }

  public void onScreenWidthChanged(int screenWidth) {
    this.screenWidth = screenWidth;
  }

  View createTitleView(String title) {
    TextView view = (TextView) createLabel(title, ColorRes.labelColor, DimenRes.largeSize);
    view.setTypeface(Typeface.DEFAULT_BOLD);
    // 10 dp above and 5 dp below, converted to pixels.
    view.setPadding(0, DisplayUtil.dip2px(activity, 10), 0, DisplayUtil.dip2px(activity, 5));
    return view;
  }

  /** The order being paid: its trade number. */
  View createOrderDetailView() {
    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(matchParams());
    layout.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_part_content_bg"));
    // Reads the activity's tradeNo, so it must be set before this is called; a missing extra shows
    // "订单号：null".
    layout.addView(createLabel("订单号：" + activity.tradeNo, ColorRes.labelColor, DimenRes.normalSize));
    return layout;
  }

  View createButton(int id, String text, int width) {
    Button button = new Button(activity);
    button.setId(id);
    button.setText(text);
    button.setTextColor(Color.WHITE);
    button.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_btn_default_normal"));
    // A positive width gives a fixed-width button, e.g. 300 px; 0 or less fills the parent's
    // width, as BankInfoPanel's Next does. Both get a 10 dp top margin.
    LinearLayout.LayoutParams params = width > 0 ? new LinearLayout.LayoutParams(width, LayoutParams.WRAP_CONTENT) : matchParams();
    params.topMargin = DisplayUtil.dip2px(activity, 10);
    button.setLayoutParams(params);
    return button;
  }

  View createLabel(String text, int color, int size) {
    TextView label = new TextView(activity);
    label.setLayoutParams(wrapParams());
    label.setText(text);
    label.setTextColor(color);
    // size is in scaled pixels, the unit of TextView.setTextSize(float).
    label.setTextSize(size);
    return label;
  }

  EditText createEditText(String hint, int id, int minWidth) {
    EditText field = new EditText(activity);
    field.setId(id);
    field.setHint(hint);
    // minWidth is in pixels; single-line mode keeps Enter from adding lines.
    field.setMinWidth(minWidth);
    field.setSingleLine(true);
    field.setTextColor(ColorRes.labelColor);
    field.setBackgroundResource(ResourceUtil.getDrawableId(activity, "ump_input_edti_bg"));
    field.setLayoutParams(wrapParams());
    return field;
  }

  /** A text whose characters start..end are a link to the listener. */
  TextView createLinkText(String text, int size, int start, int end, AgreementSpanListener listener) {
    SpannableString spannable = new SpannableString(text);
    // start is inclusive and end exclusive, e.g. start 2 and end 6 link characters 2 to 5.
    spannable.setSpan(listener, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    TextView view = new TextView(activity);
    view.setText(spannable);
    view.setTextSize(size);
    view.setTextColor(ColorRes.labelColor);
    // Without LinkMovementMethod the span would be drawn but taps would not reach the listener.
    view.setMovementMethod(LinkMovementMethod.getInstance());
    return view;
  }

  LinearLayout.LayoutParams matchParams() {
    return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
  }

  LinearLayout.LayoutParams wrapParams() {
    return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  RelativeLayout.LayoutParams relativeParams() {
    return new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
  }

  LinearLayout.LayoutParams createGridParams(int height) {
    return new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, height);
  }

  /**
   * Width 0 leaves sizing to layout weight, which the caller must set, or the tab has no width.
   */
  LinearLayout.LayoutParams createTabParams(int height) {
    return new LinearLayout.LayoutParams(0, height);
  }
}
