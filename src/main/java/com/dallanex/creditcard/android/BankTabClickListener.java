/*
 * Switches the bank selection to another pay-type tab. It marks the tab selected, loads that tab's
 * bank list into the view, and re-splits it into grid ids and other-bank names. It then resizes
 * and refreshes the grid, and shows, creates or hides the other-banks button to match.
 */
package com.dallanex.creditcard.android;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dallanex.creditcard.android.data.BankListInfo;

class BankTabClickListener implements View.OnClickListener {
  final SelectBankView selectBankView;

  BankTabClickListener(SelectBankView bankView) {
    selectBankView = bankView;
  }

  @Override
  public void onClick(View v) {
    int selectedId = v.getId();
    selectBankView.selectionGroup.select(selectedId);
    // Tab ids are 0x45440 plus the tab's position, as assigned in createPayTypeTabs, so the third
    // tab's id 0x45442 maps back to index 2.
    selectBankView.selectedBankInfo = selectBankView.bankListInfos.get(selectedId - 0x45440);
    selectBankView.loadBankListInfo(selectBankView.selectedBankInfo);
    selectBankView.splitBanks(selectBankView.bankList, selectBankView.gridBankIds, selectBankView.otherBankNames);

    // bank grid
    LinearLayout.LayoutParams params = selectBankView.createGridParams(selectBankView.computeGridLayout(selectBankView.gridBankIds)
        .get("totalHeight"));
    selectBankView.bankGrid.setLayoutParams(params);
    // The adapter was created from gridBankIds, which splitBanks refills in place rather than
    // replacing.
    selectBankView.bankAdapter.notifyDataSetChanged();

    // other banks button
    if (selectBankView.otherBankNames.size() != 0) {
      // The button is built the first time a tab has other banks; after that it is only shown or
      // hidden.
      if (selectBankView.otherBankButton == null) {
        selectBankView.otherBankButton = (Button) selectBankView.createButton(selectBankView.otherBankButtonId, "其他地方银行", selectBankView.screenWidth * 2 / 3);
        selectBankView.otherBankButton.setOnClickListener(new OtherBankButtonListener(this));
        selectBankView.contentLayout.addView(selectBankView.otherBankButton);
      } else {
        selectBankView.otherBankButton.setVisibility(View.VISIBLE);
      }
    } else {
      if (null != selectBankView.otherBankButton) {
        selectBankView.otherBankButton.setVisibility(View.GONE);
      }
    }
  }
}
