/*
 * Builds a credit-card payment form in the activity's content area and handles the reply to the
 * payment request. buildContent passes the activity's initialize data to buildPaymentContent. That
 * method stacks a tiled background, the titles, the order details, the masked card, the bank row,
 * one input row per code in the comma-separated card-type string, and a pay button wired to
 * PayClickListener. Each built row stores its input in a field, and validateAndFill reads only the
 * non-null ones into payParams, so rows that were never built are skipped. The ResponseCallback
 * methods onQuerySuccess and onQueryFailed close the dialog opened by showProgress; on success the
 * page is replaced by a ResultView.
 */
package com.dallanex.creditcard.android;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.creditcard.android.data.InitializeReceive;
import com.dallanex.creditcard.android.data.core.ReceiveResult;
import com.dallanex.creditcard.android.util.HttpDataRecUtil;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CardPaymentView extends BaseView implements ResponseCallback
{
  private String titleText = "订单信息";
  /**
   * Id values handed to created views; changeCardViewId goes to the change-card link and
   * payButtonViewId to the pay button.
   */
  public int headerViewId = 69635;
  public int bodyViewId = 69636;
  public int titleViewId = 4101;
  public int bankViewId = 69638;
  public int cardViewId = 69639;
  public int changeCardViewId = 69640;
  public int payButtonViewId = 69641;

  // card element view
  public int idNumberViewId = 69648;
  /**
   * The row builders for the ID, CVV, password, expiry and name rows receive these ids as the id
   * of their input field.
   */
  public int cvvViewId = 69649;
  public int passwordViewId = 69650;
  public int expiryViewId = 69651;
  public int reservedViewId = 69652;
  public int unusedViewId = 69653;
  public int spareViewId = 70166;
  public int nameViewId = 70167;


  PayParams payParams; // 支付参数
  private ProgressDialog progressDialog; // 进度
  private EditText nameField; // 姓名录入Box
  Button payButton; // 支付按钮
  IdKeyboard idKeyboard; // 身份证号录入Box
  PendingDialog pendingDialog;
  /**
   * Must be non-null before the view is built, because buildCardSection splits it on commas.
   */
  private String cardTypes; // 需要填写的支付要素（逗号分隔）
  CvvKeyboard cvvKeyboard; // 信用卡安全码录入Box
  String orderId; // 订单号
  EditText cvvField; // 信用卡安全码EditText
  EditText passwordField; // 密码EditText
  EditText idNumberField; // 身份证号码EditText
  TextView expiryField; // 有效期TextView
  NetworkRequester requester;
  int selectedYear; // 选中年份
  int selectedMonth; // 选中月份
  int currentYear; // 当前年份
  /**
   * One listener instance is shared by the password, expiry and CVV fields, and it is given this
   * view so it can reach them.
   */
  private View.OnTouchListener fieldTouchListener = new FieldTouchListener(this);

  public CardPaymentView(DallanexActivity activity, ViewGroup container,
      int screenWidth, String cardType, String orderID)
  {
    super(activity, container, screenWidth);
    this.cardTypes = cardType;
    this.orderId = orderID;
    // The requester gets this view as its ResponseCallback, so the payment reply comes back to
    // onQuerySuccess or onQueryFailed.
    this.requester = new NetworkRequester(this.activity, this);
  }

  // 最外层视图
  private View buildPaymentContent(InitializeReceive result)
  {
    // 最外边的LinearLayout
    LinearLayout outerLayout = new LinearLayout(activity);
    outerLayout.setLayoutParams(matchParams());
    outerLayout.setPadding(DisplayUtil.dip2px(activity, 10), 0, DisplayUtil.dip2px(activity, 10), 0);
    outerLayout.setOrientation(LinearLayout.VERTICAL);
    final Bitmap bmp = BitmapFactory
        .decodeResource(activity.getResources(), ResourceUtil.getDrawableId(activity,  "ump_background"));
    BitmapDrawable bd = new BitmapDrawable(bmp);
    // Repeating the bitmap on both axes lets a small image fill the layout at any size.
    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    outerLayout.setBackgroundDrawable(bd);

    // 添加BaseView的标题栏
    outerLayout.addView(createTitleView(titleText));

    // 添加订单号标签
    outerLayout.addView(createOrderDetailView());

    // “填写支付信息”与“如何查看各项信息”共有的容器
    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(matchParams());

    // 添加“填写支付信息”标签
    layout.addView(createTitleView("填写支付信息"));

    // 添加“如何查看各项信息”链接
    layout.addView(createLinkView("如何查看各项信息?"));

    outerLayout.addView(layout);
    // 添加信用卡支付信息
    outerLayout.addView(buildCardSection(result));
    // 添加支付按钮
    payButton = (Button) createButton(payButtonViewId, "确认支付", 0);
    // The listener receives both this view and the initialize data, so it can call validateAndFill
    // and build the request from them.
    payButton.setOnClickListener(new PayClickListener(this, result));
    outerLayout.addView(payButton);
    return outerLayout;
  }

  private View buildNameRow(final String label, String hint,
      int fieldId, int minWidth)
  {
    // 容器
    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(matchParams());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(0, DisplayUtil.dip2px(activity, 5), 0, DisplayUtil.dip2px(activity, 5));
    layout.addView(createLabel(label, ColorRes.labelColor, DimenRes.normalSize));
    // Assigning the field here is what makes validateAndFill check a name; if no "04" code was
    // given, nameField stays null and the name check is skipped.
    nameField = createEditText(hint, fieldId, minWidth);
    layout.addView(nameField);
    return layout;
  }

  private TextView createLinkView(String linkText)
  {
    TextView link = new TextView(activity);
    link.setLayoutParams(matchParams());
    link.setText(linkText);
    link.setGravity(Gravity.RIGHT);
    link.getPaint().setUnderlineText(true);
    link.setTextColor(ColorRes.linkColor);
    link.setTextSize(DimenRes.linkSize);
    link.setOnClickListener(new LinkClickListener(this));
    return link;

  }

  private View buildPasswordRow(final String label,
      final String hint, final int fieldId,
      final int minWidth)
  {
    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(matchParams());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(0, DisplayUtil.dip2px(activity, 5), 0,
        DisplayUtil.dip2px(activity, 5));
    layout.addView(createLabel(label, ColorRes.labelColor, DimenRes.normalSize));
    passwordField = createEditText(hint, fieldId, minWidth);
    // TYPE_NULL keeps the system input method from editing the field, so the shared touch listener
    // is its only entry point.
    passwordField.setInputType(InputType.TYPE_NULL);
    passwordField.setOnTouchListener(fieldTouchListener);
    // Typed characters are shown as masking dots rather than as digits.
    passwordField
        .setTransformationMethod(PasswordTransformationMethod.getInstance());
    passwordField.addTextChangedListener(new PasswordTextWatcher(this));
    layout.addView(passwordField);
    return layout;
  }

  private View buildExpiryRow(final String label, final String hint,
      final int fieldId, final int minWidth)
  {
    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(matchParams());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(0, DisplayUtil.dip2px(activity, 5), 0,
        DisplayUtil.dip2px(activity, 5));
    layout.addView(createLabel(label, ColorRes.labelColor, DimenRes.normalSize));
    expiryField = createEditText(hint, fieldId, minWidth);
    expiryField.setOnTouchListener(fieldTouchListener);
    layout.addView(expiryField);
    return layout;
  }

  private View buildIdRow(final String label, final String hint,
      final int fieldId, final int minWidth)
  {
    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(matchParams());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(0, DisplayUtil.dip2px(activity, 5), 0,
        DisplayUtil.dip2px(activity, 5));
    layout.addView(createLabel(label, ColorRes.labelColor, DimenRes.normalSize));
    idNumberField = createEditText(hint, fieldId, minWidth);
    // The watcher gets this view so it can react to the ID digits as they change.
    idNumberField.addTextChangedListener(new IdTextWatcher(this));
    layout.addView(idNumberField);
    return layout;
  }

  private View buildCvvRow(final String label, final String hint,
      final int fieldId, final int minWidth)
  {
    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(matchParams());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setPadding(0, DisplayUtil.dip2px(activity, 5), 0,
        DisplayUtil.dip2px(activity, 5));
    layout.addView(createLabel(label, ColorRes.labelColor, DimenRes.normalSize));
    cvvField = createEditText(hint, fieldId, minWidth);
    cvvField.setOnTouchListener(fieldTouchListener);
    cvvField.setSingleLine(true);
    cvvField.setInputType(InputType.TYPE_NULL);
    // Like the password field, this field has no system keyboard, and validateAndFill reads the
    // CVV from its tag rather than from its text.
    cvvField.addTextChangedListener(new CvvTextWatcher(this));
    layout.addView(cvvField);
    return layout;
  }

  private View buildCardSection(InitializeReceive result)
  {
    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(matchParams());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setBackgroundResource(ResourceUtil.getDrawableId(activity,  "ump_part_content_bg"));
    // 添加“使用您尾号为******”卡信息
    layout.addView(buildMaskedCard(result.getCardId()));
    layout.addView(buildLabelWithLink(BankNameUtil.format(result.getBankName(), "信用卡"), 0, "换张卡>",
        changeCardViewId, DimenRes.largeSize));

    // Rows are added in the order of the codes. For example, "06,[x],02" adds the ID row, skips
    // "[x]" and then adds the CVV row. Unknown codes add nothing, and a repeated code adds its row
    // twice, leaving the field pointing at the last copy.
    String[] cardTypeCodes = cardTypes.split(",");
    for (String cardType : cardTypeCodes) {
      if (cardType.startsWith("["))
        continue;
      if ("06".equals(cardType)) {
        // 添加证件号录入box
        layout.addView(buildIdRow("身份证号的后六位:", "请输入您身份证号的后六位", idNumberViewId, 0));
      } else if ("02".equals(cardType)) {
        // 添加安全码录入box
        layout.addView(buildCvvRow("安全码（CVVC/CVV2/CVN2）:", "卡背签名栏后三位", cvvViewId,
            screenWidth * 2 / 3));
      } else if ("07".equals(cardType)) {
        // 添加密码录入box
        layout.addView(buildPasswordRow("密码:", "请输入密码", passwordViewId,
            screenWidth * 2 / 3));
      } else if ("03".equals(cardType)) {
        // 添加有效期录入box
        layout.addView(buildExpiryRow("有效期：", "选择有效期", expiryViewId, screenWidth / 2));
      } else if ("04".equals(cardType)) {
        // 添加姓名录入box
        layout.addView(buildNameRow("姓名:", "请输入您的身份证姓名", nameViewId,
            screenWidth * 2 / 3));
      }
    }
    return layout;
  }

  /**
   * The value is appended after three masked groups exactly as received, so "1234" shows as "****
   * **** **** 1234".
   */
  public View buildMaskedCard(String lastFourCardNum)
  {
    LinearLayout layout = new LinearLayout(activity);
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.setLayoutParams(matchParams());
    layout.addView(createLabel("使用您尾号为", ColorRes.labelColor, DimenRes.smallSize));
    layout.addView(createLabel("**** **** **** " + lastFourCardNum, ColorRes.highlightColor, DimenRes.largeSize));
    return layout;
  }

  /**
   * Swaps the current page for a SelectBankView page in the given container. Any child with id 2
   * is removed before the new page is added, the same step onQuerySuccess takes before adding the
   * result page.
   */
  void renderInto(ViewGroup container) {
    SelectBankView bankView = new SelectBankView(activity, container, screenWidth);
    BaseView bankPage = bankView.build();
    View delView = container.findViewById(2);
    if (delView != null)
      container.removeView(delView);
    container.addView(bankPage);
    activity.showPage(bankPage);
  }

  // 左侧标签与右侧可点击链接组成的一行
  public View buildLabelWithLink(Spanned labelText, int labelId, String linkText,
      int linkId, int linkSize)
  {
    RelativeLayout relativeLayout = new RelativeLayout(activity);
    ViewGroup.LayoutParams layoutParams = wrapParams();
    relativeLayout.setLayoutParams(layoutParams);

    TextView labelView = new TextView(activity);
    RelativeLayout.LayoutParams labelParams = relativeParams();
    labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
    labelView.setLayoutParams(labelParams);
    labelView.setText(labelText);
    labelView.setId(labelId);
    labelView.setPadding(0, DisplayUtil.dip2px(activity, 5), 0, DisplayUtil.dip2px(activity, 5));
    labelView.setTextSize(DimenRes.normalSize);
    labelView.setTextColor(ColorRes.labelColor);

    TextView switchLinkView = new TextView(activity);
    RelativeLayout.LayoutParams linkParams = relativeParams();
    linkParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    switchLinkView.setLayoutParams(linkParams);
    switchLinkView.setText(linkText);
    switchLinkView.setPadding(0, DisplayUtil.dip2px(activity, 10), 0, 0);
    switchLinkView.setTextSize(DimenRes.smallSize);
    switchLinkView.getPaint().setUnderlineText(true);
    switchLinkView.setTextColor(ColorRes.linkColor);
    // This later call overrides the smallSize set above, so the linkSize argument decides the
    // link's text size.
    switchLinkView.setTextSize(linkSize);
    switchLinkView.setId(linkId);
    switchLinkView.setClickable(true);
    // The listener gets the link view itself so it can recolor that view after the tap.
    switchLinkView.setOnClickListener(new ReloadClickListener(this, switchLinkView));

    relativeLayout.addView(labelView);
    relativeLayout.addView(switchLinkView);

    return relativeLayout;
  }

  @Override
  public void onQuerySuccess(HttpRequest request)
  {
    // The dialog exists only if showProgress ran, and the pay button is made clickable again only
    // in that case.
    if (progressDialog != null) {
      progressDialog.cancel();
      progressDialog = null;
      payButton.setClickable(true);
    }
    // A finishing activity gets no result page, and the dialog has already been cancelled above.
    if (activity.isFinishing())
      return;

    String result = request.response.toString();
    PayLog.debug("UmpHistoryView", result);
    // The response text is parsed into a ReceiveResult, whose return code and message feed the
    // ResultView.
    ReceiveResult resultResponse = HttpDataRecUtil.ReceiveMaptoBean(HttpDataRecUtil.getData(result));
    String retCode = resultResponse.getRetCode();
    View delView = this.container.findViewById(2);
    if (delView != null)
      this.container.removeView(delView);

    ResultView resultView = new ResultView(activity, this.container, this.screenWidth,
        retCode, resultResponse.getRetMsg());
    BaseView mResultView = resultView.build();
    container.addView(mResultView);
    DallanexActivity.titleBar.update(activity.currentState());
    activity.showPage(mResultView);

    // The back button is hidden once the result page is shown, so that page offers no way back to
    // the form.
    if (DallanexActivity.backButton.getVisibility() != View.GONE) {
      DallanexActivity.backButton.setVisibility(View.GONE);
    }
  }

  /**
   * The dialog cannot be dismissed by the user, so it stays up until onQuerySuccess or
   * onQueryFailed cancels it. Calling this again replaces the stored reference.
   */
  public void showProgress()
  {
    progressDialog = new ProgressDialog(activity);
    progressDialog.setCancelable(false);
    progressDialog.setMessage("正在支付,请稍候！");
    progressDialog.show();
  }

  @Override
  public void onQueryFailed(HttpRequest request)
  {
    // A failure only closes the dialog and re-enables the button; no message is shown and the form
    // stays in place for a retry.
    if (progressDialog != null) {
      progressDialog.cancel();
      progressDialog = null;
      payButton.setClickable(true);
    }
  }

  /**
   * Date.getYear counts years from 1900 and getMonth counts from 0, so January gives selectedMonth
   * 1. The selected year starts equal to the current year.
   */
  final void initDate() {
    Date date = new Date(System.currentTimeMillis());
    selectedYear = (1900 + date.getYear());
    currentYear = (1900 + date.getYear());
    selectedMonth = (1 + date.getMonth());
  }

  @Override
  public void onScreenWidthChanged(int width)
  {
    super.onScreenWidthChanged(width);
    if ((this.cvvKeyboard != null) && (this.cvvKeyboard.isShowing())) {
      this.cvvKeyboard.dismiss();
      this.cvvKeyboard = null;
      this.cvvKeyboard = new CvvKeyboard(this.activity, this.cvvField, this.cvvField, this.activity, true);
      this.cvvKeyboard.show();
    }

    if ((this.idKeyboard != null) && (this.idKeyboard.isShowing())) {
      this.idKeyboard.dismiss();
      this.idKeyboard = null;
      this.idKeyboard = new IdKeyboard(this.activity, this.idNumberField, this.idNumberField, this.activity);
      this.idKeyboard.show();
    }
  }

  @Override
  protected void buildContent(LinearLayout content)
  {
    // The layout is built from the activity's receive data, so that data must be loaded before
    // buildContent runs.
    content.addView(buildPaymentContent(this.activity.initializeReceive));
  }

  /**
   * The checks run in the order name, expiry, CVV, ID, password. The first failure shows a hint
   * and returns false, while values already copied into payParams stay set. payParams must be
   * assigned before this runs.
   */
  final boolean validateAndFill() {
    // 分别验证各个请求参数，并在通过后将它们添加到payParams中
    if (nameField != null) {
      String content = nameField.getText().toString();
      if (TextUtils.isEmpty(content)) {
        DialogUtil.toastHint(activity, "请输入姓名");
        return false;
      }
      payParams.setName(content);
    }

    if (expiryField != null) {
      // Slashes are removed, so the expiry is checked and formatted as a digits-only string.
      String expiryStr = expiryField.getText().toString().replace("/", "");
      if (!DialogUtil.checkExpiry(activity, expiryStr)) {
        return false;
      }
      payParams.setExpiry(DialogUtil.formatExpiry(expiryStr));
    }

    if (cvvField != null) {
      // An unset tag gives null, which fails the isEmpty check. The text is cleared on failure so
      // the user re-enters the code.
      String cvvStr = (String) cvvField.getTag();
      if (TextUtils.isEmpty(cvvStr) || !DialogUtil.isNumeric(cvvStr)
          || cvvStr.length() < 3) {
        DialogUtil.toastHint(activity, "请输入正确的信用卡安全码");
        cvvField.setText("");
        return false;
      }
      payParams.setCvv(cvvStr);
    }

    if (idNumberField != null) {
      String idNumberStr = idNumberField.getText().toString();

      // 验证是否为六位数字
      String digitsRegex = new String("[0-9]{6}");
      Pattern digitsPattern = Pattern.compile(digitsRegex);
      Matcher digitsMatcher = digitsPattern.matcher(idNumberStr);

      // 验证是否为五位数字加末位数字或X
      String digitsOrXRegex = new String("[0-9]{5}[0-9xX]");
      Pattern digitsOrXPattern = Pattern.compile(digitsOrXRegex);
      Matcher digitsOrXMatcher = digitsOrXPattern.matcher(idNumberStr);
      boolean allDigits = digitsMatcher.matches();
      boolean digitsOrX = digitsOrXMatcher.matches();
      // Six digits pass, and so do five digits followed by x or X. For example, "12345X" passes
      // but "1234X5" fails.
      if (!allDigits && !digitsOrX) {
        DialogUtil.toastHint(activity, "请输入正确的身份证号码后六位");
        return false;
      }
      payParams.setIdNumber(idNumberStr);
    }

    if (passwordField != null) {
      String password = passwordField.getText().toString();
      String passwordRegex = new String("[0-9]{6}");
      Pattern passwordPattern = Pattern.compile(passwordRegex);
      Matcher passwordMatcher = passwordPattern.matcher(password);
      // The password must be exactly six digits, so "12345" and "12345a" both fail.
      boolean sixDigits = passwordMatcher.matches();
      if (!sixDigits) {
        DialogUtil.toastHint(activity, "请输入正确的密码");
        return false;
      }
      payParams.setPassword(password);
    }
    return true;
  }
}
