/*
 * Holds a reply's return code and message; both stay null until set, as happens when the reply
 * lacks those keys.
 */
package com.dallanex.creditcard.android.data.core;

/** Reply to a pay request. */
public class ReceiveResult {
  private String retCode;
  private String retMsg;

  public String getRetCode() {
    return retCode;
  }

  public void setRetCode(String retCode) {
    this.retCode = retCode;
  }

  public String getRetMsg() {
    return retMsg;
  }

  public void setRetMsg(String retMsg) {
    this.retMsg = retMsg;
  }
}
