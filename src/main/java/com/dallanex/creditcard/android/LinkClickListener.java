/*
 * On click, opens a help dialog that shows the drawable named "ump_img_help_cvn" under text saying
 * where the security code and expiry are printed; its button only closes it.
 */
package com.dallanex.creditcard.android;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

/** "如何查看各项信息?": where the card shows its security code and expiry. */
class LinkClickListener implements View.OnClickListener {
  final CardPaymentView view;

  LinkClickListener(CardPaymentView view) {
    this.view = view;
  }

  @Override
  public void onClick(View v) {
    ImageView image = new ImageView(view.activity);
    image.setImageResource(ResourceUtil.getDrawableId(view.activity, "ump_img_help_cvn"));
    new AlertDialog.Builder(view.activity).setTitle("如何查看各项信息")
        .setMessage("安全码：卡背签名栏末尾三位数字。\n有效期：卡面上的“月/年”。")
        .setView(image).setPositiveButton("确定", null).show();
  }
}
