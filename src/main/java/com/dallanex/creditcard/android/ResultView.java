/*
 * Shows the outcome page of a payment and ends the activity from it. paid() is true only for
 * return code "0000". It chooses the face image, the title, the message colour and the code handed
 * to activity.finishWithResult, which is "0" when paid and "1002" otherwise, with the server's
 * message in either case.
 */
package com.dallanex.creditcard.android;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

/** The outcome of a pay request: "0000" is paid, any other code failed with the server's message. */
public class ResultView extends BaseView implements View.OnClickListener {
  /**
   * Id passed to createButton for the return button.
   */
  public int doneButtonId = 69654;
  private final String retCode;
  private final String retMsg;

  ResultView(DallanexActivity activity, ViewGroup container, int screenWidth, String retCode, String retMsg) {
    super(activity, container, screenWidth);
    this.retCode = retCode;
    this.retMsg = retMsg;
  }

  boolean paid() {
    return "0000".equals(retCode);
  }

  @Override
  protected void buildContent(LinearLayout content) {
    content.setGravity(Gravity.CENTER_HORIZONTAL);
    ImageView face = new ImageView(activity);
    face.setImageResource(ResourceUtil.getDrawableId(activity, paid() ? "ump_result_face_success" : "ump_result_face_error"));
    content.addView(face, wrapParams());
    content.addView(createTitleView(paid() ? "支付成功" : "支付失败"));
    // A null message shows as empty text, but finishPayment still passes the raw retMsg, which may
    // be null.
    content.addView(createLabel(retMsg == null ? "" : retMsg, paid() ? ColorRes.labelColor : ColorRes.highlightColor,
        DimenRes.normalSize));
    Button done = (Button) createButton(doneButtonId, "返回商户", 0);
    done.setOnClickListener(this);
    content.addView(done);
  }

  void finishPayment() {
    activity.finishWithResult(paid() ? "0" : "1002", retMsg);
  }

  @Override
  public void onClick(View v) {
    finishPayment();
  }
}
