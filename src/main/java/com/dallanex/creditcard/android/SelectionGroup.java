package com.dallanex.creditcard.android;

import java.util.ArrayList;

/** The pay-type tabs, of which one is chosen at a time. */
class SelectionGroup {
  private final ArrayList<BankTabButton> tabs = new ArrayList<BankTabButton>();

  void add(BankTabButton tab) {
    tabs.add(tab);
  }

  void select(int id) {
    for (BankTabButton tab : tabs) {
      // Chooses the tab whose id matches and clears the rest, so an unknown id clears them all.
      tab.setChosen(tab.getId() == id);
    }
  }
}
