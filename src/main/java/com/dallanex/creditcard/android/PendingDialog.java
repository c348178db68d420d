package com.dallanex.creditcard.android;

/** Only declared as a field of CardPaymentView, which shows its own progress dialog. */
class PendingDialog {
}
