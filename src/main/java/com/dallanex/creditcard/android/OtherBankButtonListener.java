package com.dallanex.creditcard.android;

/** "其他地方银行" added by a tab change: the popup of that tab's other banks. */
class OtherBankButtonListener extends OtherBankClickListener {
  OtherBankButtonListener(BankTabClickListener tabListener) {
    // The list is taken when this listener is built, so a later reassignment of otherBankNames is
    // not seen.
    super(tabListener.selectBankView, tabListener.selectBankView.otherBankNames);
  }
}
