/*
 * Collects named form fields in insertion order and turns them into the name-value pairs that the
 * HTTP layer sends. Each setter stores one field under a fixed name through put. Setting a name
 * again replaces its value but keeps its first position, because LinkedHashMap keeps insertion
 * order on re-insert.
 */
package com.dallanex.creditcard.android;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/** Form fields of a request to the payment server, sent under the setters' names. */
class RequestParams {
  private final Map<String, String> fields = new LinkedHashMap<String, String>();

  void put(String name, String value) {
    // Null is stored as an empty string, so every pair has a non-null value.
    fields.put(name, value == null ? "" : value);
  }

  /**
   * Builds a new list on each call, so changes to it do not touch the stored fields; for example,
   * put("a","1") then put("b",null) yields [a=1, b=].
   */
  ArrayList<BasicNameValuePair> toPairs() {
    ArrayList<BasicNameValuePair> pairs = new ArrayList<BasicNameValuePair>();
    for (Map.Entry<String, String> field : fields.entrySet()) {
      pairs.add(new BasicNameValuePair(field.getKey(), field.getValue()));
    }
    return pairs;
  }

  void setFunctionCode(String value) {
    put("functionCode", value);
  }

  void setChannelId(String value) {
    put("channelId", value);
  }

  void setPlatformType(String value) {
    put("platformType", value);
  }

  void setClientType(String value) {
    put("clientType", value);
  }

  void setDeviceId(String value) {
    put("deviceId", value);
  }

  void setMacAddress(String value) {
    put("macAddress", value);
  }

  void setExtraInfo(String value) {
    put("extraInfo", value);
  }

  void setPayType(String value) {
    put("payType", value);
  }

  void setOsVersion(String value) {
    put("osVersion", value);
  }

  void setModel(String value) {
    put("model", value);
  }

  void setTerminalId(String value) {
    put("terminalId", value);
  }

  void setTradeNo(String value) {
    put("tradeNo", value);
  }

  void setUmpVersion(String value) {
    put("umpVersion", value);
  }

  void setUpopVersion(String value) {
    put("upopVersion", value);
  }
}
