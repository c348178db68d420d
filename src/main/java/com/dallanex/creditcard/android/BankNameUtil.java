package com.dallanex.creditcard.android;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StyleSpan;

/** Bank name in bold followed by a plain suffix, e.g. "招商银行信用卡". */
final class BankNameUtil {
  static Spanned format(String bankName, String suffix) {
    SpannableStringBuilder text = new SpannableStringBuilder(bankName == null ? "" : bankName);
    // EXCLUSIVE_EXCLUSIVE keeps the bold from spreading to the suffix appended after it.
    text.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    return text.append(suffix);
  }
}
