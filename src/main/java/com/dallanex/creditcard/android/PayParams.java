package com.dallanex.creditcard.android;

/** The pay request: the trade, the card and the card fields that the card's form asks for. */
class PayParams extends RequestParams {
  /** A card entered on BankInfoPanel; a saved card is known to the server by the terminal. */
  void setCard(String cardNo, String bankId, String cardPayType) {
    put("cardNo", cardNo);
    put("bankId", bankId);
    put("cardPayType", cardPayType);
  }

  /**
   * The cardId comes from the saved card of the init reply.
   */
  void setCardId(String value) {
    put("cardId", value);
  }

  void setName(String value) {
    put("name", value);
  }

  /**
   * Expects the YYMM form that DialogUtil.formatExpiry gives.
   */
  void setExpiry(String value) {
    put("expiry", value);
  }

  void setCvv(String value) {
    put("cvv", value);
  }

  void setIdNumber(String value) {
    put("idNumber", value);
  }

  void setPassword(String value) {
    put("password", value);
  }
}
