/*
 * Holds the parsed init reply. To the return code and message of ReceiveResult it adds the fields
 * that HttpDataRecUtil.ResultMaptoBean copies in by key name. Every string field starts null and
 * stays null when the reply lacks its key. The bank lists live in one final list created with the
 * object, which the parser appends to and callers read.
 */
package com.dallanex.creditcard.android.data;

import com.dallanex.creditcard.android.data.core.ReceiveResult;

import java.util.ArrayList;

/**
 * Reply to the init request: the terminal id, the newest versions, the saved card (its last four
 * digits, its bank and the codes of the fields it asks for in cardType) and the bank lists.
 */
public class InitializeReceive extends ReceiveResult {
  private String cardType;
  private String terminalId;
  private String newestUmpSeq;
  private String newestUmpVer;
  private String newestUpopSeq;
  private String newestUpopVer;
  /**
   * PayClickListener sends this value as the pay request's card id.
   */
  private String cardId;
  private String bankName;
  private final ArrayList<BankListInfo> bankLists = new ArrayList<BankListInfo>();

  public String getCardType() {
    return cardType;
  }

  public void setCardType(String cardType) {
    this.cardType = cardType;
  }

  public String getTerminalId() {
    return terminalId;
  }

  public void setTerminalId(String terminalId) {
    this.terminalId = terminalId;
  }

  public String getNewestUmpSeq() {
    return newestUmpSeq;
  }

  public void setNewestUmpSeq(String newestUmpSeq) {
    this.newestUmpSeq = newestUmpSeq;
  }

  public String getNewestUmpVer() {
    return newestUmpVer;
  }

  public void setNewestUmpVer(String newestUmpVer) {
    this.newestUmpVer = newestUmpVer;
  }

  public String getNewestUpopSeq() {
    return newestUpopSeq;
  }

  public void setNewestUpopSeq(String newestUpopSeq) {
    this.newestUpopSeq = newestUpopSeq;
  }

  public String getNewestUpopVer() {
    return newestUpopVer;
  }

  public void setNewestUpopVer(String newestUpopVer) {
    this.newestUpopVer = newestUpopVer;
  }

  public String getCardId() {
    return cardId;
  }

  public void setCardId(String cardId) {
    this.cardId = cardId;
  }

  public String getBankName() {
    return bankName;
  }

  public void setBankName(String bankName) {
    this.bankName = bankName;
  }

  /**
   * Returns the list itself rather than a copy, so adding to it changes this object.
   */
  public ArrayList<BankListInfo> getBankLists() {
    return bankLists;
  }
}
