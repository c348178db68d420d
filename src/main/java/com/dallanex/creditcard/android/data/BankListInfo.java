package com.dallanex.creditcard.android.data;

import java.util.ArrayList;

/**
 * One pay-type tab of the bank choice: the pay type, the codes of the card fields it asks for
 * (cardType), its title and its banks.
 */
public class BankListInfo {
  private final String payType;
  private final String cardType;
  private final String payDesc;
  /**
   * Filled by the reply parser after construction; the getter hands out this live list.
   */
  private final ArrayList<BankBean> bankList = new ArrayList<BankBean>();

  public BankListInfo(String payType, String cardType, String payDesc) {
    this.payType = payType;
    this.cardType = cardType;
    this.payDesc = payDesc;
  }

  public String getPayType() {
    return payType;
  }

  public String getCardType() {
    return cardType;
  }

  public String getPayDesc() {
    return payDesc;
  }

  public ArrayList<BankBean> getBankList() {
    return bankList;
  }
}
