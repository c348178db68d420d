package com.dallanex.creditcard.android.data;

/** A bank of a pay-type list: its name and its bank id (e.g. "B001"). */
public class BankBean {
  private final String bankName;
  /**
   * The reply parser counts banks by this id, so a bank is read only when the reply has its
   * binBankId.
   */
  private final String binBankId;

  public BankBean(String bankName, String binBankId) {
    this.bankName = bankName;
    this.binBankId = binBankId;
  }

  public String getBankName() {
    return bankName;
  }

  public String getBinBankId() {
    return binBankId;
  }
}
