/*
 * Full-screen loading view that sends a payment initialization request as soon as it is built and
 * then reacts to the response. The constructor builds a centered logo, a title with a trailing
 * dots label and a corner logo. It sizes their top margins from the screen height and orientation,
 * then sends a request built from stored preferences and device data. On a success code the
 * response goes to the hosting activity, the terminal id and newest version data are saved for the
 * next request, and the pay view is shown. Any other outcome shows a dialog whose listeners all
 * end in failPayment, which finishes the activity with a failure result.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dallanex.creditcard.android.data.InitializeReceive;
import com.dallanex.creditcard.android.util.HttpDataRecUtil;

public class LoadingView extends RelativeLayout implements ResponseCallback
{
  /**
   * Sends the initialization request; this view gets the outcome back as its ResponseCallback.
   */
  private NetworkRequester client;
  /**
   * Hosting activity that receives the parsed response and flags and is finished on failure.
   */
  private DallanexActivity activity;
  private ImageView logoView;
  /**
   * Public so code outside this class can change the trailing dots text; it starts as a single
   * dot.
   */
  public TextView dotsView;
  /**
   * Both params objects are kept so setTopMargins can change the margins of views already added.
   */
  private RelativeLayout.LayoutParams logoParams;
  private RelativeLayout.LayoutParams titleParams;
  /**
   * Subtracted from the base title top before scaling, in both orientation layouts.
   */
  private int offsetY;
  /**
   * Minimum height of the center logo drawable, added to the logo scale base in both layouts.
   */
  private int logoHeight;

  public LoadingView(Context context)
  {
    super(context);
    // The context must be an DallanexActivity, otherwise the cast throws.
    this.activity = ((DallanexActivity)context);
    this.client = new NetworkRequester(context, this);
    // Stays true until onQuerySuccess gets a success code; the failure paths never clear it.
    activity.initializing = true;
    // initViews must run before updateOrientationLayout, because the margin update writes into
    // logoParams and titleParams, which initViews creates; reversed, it throws a
    // NullPointerException.
    initViews(context, 100, 150);
    updateOrientationLayout(context);
    // Sent last, once the flag and views are set up.
    client.sendRequest(buildRequestParams());
  }

  /**
   * Assembles the request from fixed codes, the stored terminal id and versions, device details,
   * and the activity's pay type and trade number. The terminal id is whatever an earlier
   * successful response saved.
   */
  private RequestParams buildRequestParams() {
    RequestParams requestParams = new RequestParams();
    PreferenceStore preferenceStore = new PreferenceStore(activity);
    String terminalId = preferenceStore.getString("terminalId");
    String deviceId = DeviceInfo.getDeviceId(activity);
    String macAddress = DeviceInfo.getMacAddress(activity);
    String osVersion = DeviceInfo.getOsVersion();
    String model = DeviceInfo.getModel();
    String storedUmpVer = preferenceStore.getString("newestUmpVer");
    String storedUpopVer = preferenceStore.getString("newestUpopVer");
    // A missing or empty stored version is sent as "1"; the stored values are written by
    // onQuerySuccess.
    String umpVer = TextUtils.isEmpty(storedUmpVer) ? "1" : storedUmpVer;
    String upopVer = TextUtils.isEmpty(storedUpopVer) ? "1" : storedUpopVer;
    requestParams.setFunctionCode("100000");
    requestParams.setChannelId("Z3000000");
    requestParams.setPlatformType("1");
    requestParams.setClientType("3");
    requestParams.setDeviceId(deviceId);
    requestParams.setMacAddress(macAddress);
    requestParams.setExtraInfo("");
    requestParams.setPayType(String.valueOf(activity.payType));
    requestParams.setOsVersion(osVersion);
    requestParams.setModel(model);
    requestParams.setTerminalId(terminalId);
    requestParams.setTradeNo(activity.tradeNo);
    requestParams.setUmpVersion(umpVer);
    requestParams.setUpopVersion(upopVer);
    return requestParams;
  }

  /**
   * Writes straight into the LayoutParams objects already attached to the logo and title, so no
   * new params are created.
   */
  private void setTopMargins(int logoTopMargin, int titleTopMargin) {
    this.logoParams.topMargin = logoTopMargin;
    this.titleParams.topMargin = titleTopMargin;
  }

  /**
   * Only top margins are changed later; the horizontal centering and the corner placement set here
   * stay fixed.
   */
  private void initViews(Context context, int logoTop, int titleTop)
  {
    this.logoView = new ImageView(context);
    this.logoView.setBackgroundResource(ResourceUtil.getDrawableId(context, "ump_logo_loading_center"));
    this.logoView.setId(2310948);
    this.logoParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    this.logoParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    this.logoView.setLayoutParams(this.logoParams);
    addView(this.logoView, this.logoParams);
    this.titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    this.titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
    TextView titleView = new TextView(context);
    // The dots rules below refer to this id, so a change here must be copied to them.
    titleView.setId(3556643);
    titleView.setLayoutParams(this.titleParams);
    titleView.setTextColor(Color.WHITE);
    titleView.setTextSize(DimenRes.textSizeMedium);
    titleView.setText("正在进入安全支付环境");
    addView(titleView);
    // dots sit right of the title, aligned to its bottom
    RelativeLayout.LayoutParams dotsParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    dotsParams.addRule(RelativeLayout.RIGHT_OF, 3556643);
    dotsParams.addRule(RelativeLayout.ALIGN_BOTTOM, 3556643);
    this.dotsView = new TextView(context);
    this.dotsView.setLayoutParams(dotsParams);
    this.dotsView.setTextColor(Color.WHITE);
    this.dotsView.setTextSize(DimenRes.textSizeMedium);
    this.dotsView.setText(".");
    addView(this.dotsView);
    ImageView bottomLogoView = new ImageView(context);
    RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    int margin = DisplayUtil.dip2px(context, 10.0F);
    bottomParams.setMargins(0, 0, margin, margin);
    bottomLogoView.setBackgroundResource(ResourceUtil.getDrawableId(context, "ump_logo_loading_bottom"));
    // The bottom logo is pinned to the parent's right and bottom edges, inset 10dp.
    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
    bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
    bottomLogoView.setLayoutParams(bottomParams);
    addView(bottomLogoView);
  }

  /**
   * Shared end point of every dialog listener here: stops loading, dismisses the given dialog,
   * then finishes the activity with failure code "1002" and its message.
   */
  void failPayment(DialogInterface dialog) {
    this.activity.stopLoading();
    dialog.dismiss();
    this.activity.finishWithResult("1002", "支付失败");
  }

  /**
   * Scales two base offsets by the screen height, and the int casts drop fractions. Example:
   * heightPixels 720 and logoHeight 132 give logoTop 720 / (348 + 132) * 104 = 156; with offsetY
   * 0, titleTop = 720 / 480 * 330 = 495.
   */
  private void applyLandscapeLayout(Context context) {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    int widthPixels = displayMetrics.widthPixels;
    int heightPixels = displayMetrics.heightPixels;
    double logoScaleBase = 348.0D;
    double baseLogoTop = 104.0D;
    double baseTitleTop = 330.0D;
    double baseHeight = 480.0D;
    int logoTop = (int)(heightPixels / (logoScaleBase + this.logoHeight) * baseLogoTop);
    int titleTop = (int)(heightPixels / baseHeight * (baseTitleTop - this.offsetY));
    // The background switches with the orientation, together with the margins.
    setBackgroundResource(ResourceUtil.getDrawableId(context, "ump_background_loading_landscape"));
    setTopMargins(logoTop, titleTop);
  }

  /**
   * Same scaling with portrait bases. Example: heightPixels 1020 and logoHeight 82 give logoTop
   * 1020 / (428 + 82) * 154 = 308; with offsetY 0, titleTop = 1020 / 510 * 340 = 680.
   */
  private void applyPortraitLayout(Context context)
  {
    DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
    int widthPixels = displayMetrics.widthPixels;
    int heightPixels = displayMetrics.heightPixels;
    double logoScaleBase = 428.0D;
    double baseLogoTop = 154.0D;
    double baseHeight = 510.0D;
    double baseTitleTop = 340.0D;
    int logoTop = (int)(heightPixels / (logoScaleBase + this.logoHeight) * baseLogoTop);
    int titleTop = (int)(heightPixels / baseHeight * (baseTitleTop - this.offsetY));
    setBackgroundResource(ResourceUtil.getDrawableId(context, "ump_background_loading_portrait"));
    setTopMargins(logoTop, titleTop);
  }

  /**
   * Public; each call rereads logoHeight from the drawable before either layout uses it, and the
   * orientation comes from this view's own resources.
   */
  public void updateOrientationLayout(Context context) {
    Configuration configuration = getResources().getConfiguration();
    Drawable logoDrawable = context.getResources().getDrawable(ResourceUtil.getDrawableId(context, "ump_logo_loading_center"));
    this.logoHeight = logoDrawable.getMinimumHeight();
    // Any other orientation leaves the margins unchanged.
    if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
      applyPortraitLayout(context);
    else if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
      applyLandscapeLayout(context);
  }

  /**
   * Parses the response text into an InitializeReceive and branches on its return code.
   */
  @Override
  public void onQuerySuccess(HttpRequest request)
  {
    // Does nothing once the activity is finishing, so no state is saved and no dialog is shown for
    // a closing screen.
    if (!this.activity.isFinishing()) {
      PreferenceStore preferenceStore = new PreferenceStore(this.activity);
      InitializeReceive initializeReceive = HttpDataRecUtil.ResultMaptoBean(HttpDataRecUtil.getData(request.response.toString()));

      // Comparing from the constant side means a null return code falls into the failure dialog
      // instead of throwing.
      if ("0000".equals(initializeReceive.getRetCode())) {
        // card type 2 is treated as card type 1
        if ((initializeReceive.getCardType() != null) && 
          (initializeReceive.getCardType().equals("2"))) {
          initializeReceive.setCardType("1");
        }

        this.activity.initializeReceive = initializeReceive;
        String terminalId = initializeReceive.getTerminalId();
        // Only a non-empty id overwrites the stored one, so a response without an id keeps the
        // earlier terminal id for the next request.
        if ((terminalId != null) && (!terminalId.isEmpty())) {
          preferenceStore.putString("terminalId", terminalId);
        }
        // A version is stored only when its sequence is also present, and buildRequestParams sends
        // these stored versions in place of the "1" default next time.
        if (!TextUtils.isEmpty(initializeReceive.getNewestUmpSeq())) {
          preferenceStore.putString("newestUmpSeq", initializeReceive.getNewestUmpSeq());
          if (!TextUtils.isEmpty(initializeReceive.getNewestUmpVer())) {
            preferenceStore.putString("newestUmpVer", initializeReceive.getNewestUmpVer());
          }
        }

        if (!TextUtils.isEmpty(initializeReceive.getNewestUpopSeq())) {
          preferenceStore.putString("newestUpopSeq", initializeReceive.getNewestUpopSeq());
          if (!TextUtils.isEmpty(initializeReceive.getNewestUpopVer())) {
            preferenceStore.putString("newestUpopVer", initializeReceive.getNewestUpopVer());
          }
        }

        // Cleared only here, just before the pay view is shown.
        this.activity.initializing = false;
        this.activity.showPayView();
      }
      else {
        // Both the dialog button and any key lead to failPayment.
        DialogUtil.showDialog(this.activity, 
          "提示", 
          "很抱歉，初始化失败，请重试", 
          new RetryClickListener(this), 
          new AnyKeyDismissListener(this));
      }
    }
  }

  /**
   * On a network failure, the dialog's button and the back key both call failPayment; other keys
   * do not trigger it.
   */
  @Override
  public void onQueryFailed(HttpRequest request)
  {
    if (!this.activity.isFinishing()) {
      DialogUtil.showDialog(this.activity, 
        "提示", "网络异常，请重试", 
        new DismissClickListener(this), 
        new BackKeyDismissListener(this));
    }
  }
}
