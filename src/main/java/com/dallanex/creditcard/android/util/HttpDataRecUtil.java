/*
 * Turns the payment server's reply text into beans in two steps. getData splits the body into a
 * key-value map. ResultMaptoBean or ReceiveMaptoBean then copies known keys into an
 * InitializeReceive or a plain ReceiveResult, and any key missing from the map becomes a null
 * field.
 */
package com.dallanex.creditcard.android.util;

import com.dallanex.creditcard.android.data.BankBean;
import com.dallanex.creditcard.android.data.BankListInfo;
import com.dallanex.creditcard.android.data.InitializeReceive;
import com.dallanex.creditcard.android.data.core.ReceiveResult;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads the payment server's replies: one "key=value" a line. The bank lists are numbered:
 * "list0.payType", "list0.cardType", "list0.payDesc", "list0.bank0.bankName",
 * "list0.bank0.binBankId", ...
 */
public final class HttpDataRecUtil {
  private HttpDataRecUtil() {
  }

  public static Map<String, String> getData(String body) {
    Map<String, String> data = new LinkedHashMap<String, String>();
    // Lines may end in \n or \r\n. A line with no '=', or one that starts with '=', is skipped,
    // and a later duplicate key overwrites the earlier one.
    for (String line : body.split("\r?\n")) {
      int eq = line.indexOf('=');
      if (eq > 0) {
        // Only the first '=' splits the line, so "retMsg=a=b" gives key retMsg and value "a=b".
        data.put(line.substring(0, eq), line.substring(eq + 1));
      }
    }
    return data;
  }

  public static InitializeReceive ResultMaptoBean(Map<String, String> data) {
    InitializeReceive receive = new InitializeReceive();
    receive.setRetCode(data.get("retCode"));
    receive.setRetMsg(data.get("retMsg"));
    receive.setCardType(data.get("cardType"));
    receive.setTerminalId(data.get("terminalId"));
    receive.setNewestUmpSeq(data.get("newestUmpSeq"));
    receive.setNewestUmpVer(data.get("newestUmpVer"));
    receive.setNewestUpopSeq(data.get("newestUpopSeq"));
    receive.setNewestUpopVer(data.get("newestUpopVer"));
    receive.setCardId(data.get("cardId"));
    receive.setBankName(data.get("bankName"));
    // Lists are read from list0 upward and stop at the first index with no payType key, so if
    // list0 and list2 exist without list1, list2 is dropped.
    for (int i = 0; data.containsKey("list" + i + ".payType"); i++) {
      String list = "list" + i + ".";
      BankListInfo info = new BankListInfo(data.get(list + "payType"), data.get(list + "cardType"),
          data.get(list + "payDesc"));
      // Banks are counted the same way but end at the first missing binBankId; a bank with no
      // bankName key gets a null name.
      for (int j = 0; data.containsKey(list + "bank" + j + ".binBankId"); j++) {
        String bank = list + "bank" + j + ".";
        info.getBankList().add(new BankBean(data.get(bank + "bankName"), data.get(bank + "binBankId")));
      }
      receive.getBankLists().add(info);
    }
    return receive;
  }

  public static ReceiveResult ReceiveMaptoBean(Map<String, String> data) {
    ReceiveResult result = new ReceiveResult();
    result.setRetCode(data.get("retCode"));
    result.setRetMsg(data.get("retMsg"));
    return result;
  }
}
