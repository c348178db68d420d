/*
 * Builds the bank selection screen: order details, one tab per bank list, a grid of bank images
 * for bin ids in a fixed supported set, a button opening a popup of the remaining banks by name,
 * and an agreement checkbox row. buildContent loads the first bank list, and splitBanks fills
 * gridBankIds and otherBankNames, which the grid and button are built from. BankTabClickListener
 * later reloads another list into the same fields and lists, and computeGridLayout is rerun on tab
 * switches and orientation changes. Choosing a bank pushes the current view and swaps in a detail
 * panel.
 */
package com.dallanex.creditcard.android;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dallanex.creditcard.android.data.BankBean;
import com.dallanex.creditcard.android.data.BankListInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SelectBankView extends BaseView {
  /**
   * Fixed ids for the child views; the pay-type tabs use ids from 0x45440 upward instead.
   */
  public int gridId = 65539, headerId = 65540, otherBankButtonId = 65541, footerId = 65542,
      agreeCheckBoxId = 65543;
  /**
   * Checked with String.contains against a lower-cased bin id, so it is a substring test: "b003"
   * matches, and so would a shorter id such as "b00".
   */
  private String supportedBinIds = "b001,b002,b003,b004,b005,b006,b007,b008,b009,b010,b011,b012,b013,b014,b015,b041";
  /**
   * Both lists are cleared and refilled in place by splitBanks and are not reassigned, so views
   * built from them keep the same list objects.
   */
  ArrayList<String> gridBankIds = new ArrayList<String>();
  ArrayList<String> otherBankNames = new ArrayList<String>();
  ArrayList<BankBean> bankList;

  CheckBox agreeCheckBox;
  private TextView agreementText;
  LinearLayout contentLayout;
  PopupWindow popupWindow;
  private String payDesc;

  Button otherBankButton;
  GridView bankGrid;
  BankGridAdapter bankAdapter;

  SelectionGroup selectionGroup;
  ArrayList<BankListInfo> bankListInfos;
  BankListInfo selectedBankInfo;
  String payType;
  String cardType;
  BankBean selectedBank;

  public SelectBankView(DallanexActivity activity, ViewGroup container, int screenWidth) {
    super(activity, container, screenWidth);
    // May be null or empty; buildContent then skips the whole bank section.
    bankListInfos = activity.initializeReceive.getBankLists();
  }

  private View createBanksView(ArrayList<String> bankBinIds, ArrayList<String> others) {
    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(matchParams());
    layout.setOrientation(LinearLayout.VERTICAL);
    layout.addView(createBankGrid(bankBinIds));

    if (others.size() != 0) {
      otherBankButton = (Button) createButton(otherBankButtonId, "其他地方银行", screenWidth * 2 / 3);
      otherBankButton.setOnClickListener(new OtherBankClickListener(this, others));
      layout.addView(otherBankButton);
    }

    return layout;
  }

  public void showOtherBankPopup(ArrayList<String> others) {
    PopupListView popupListView = new PopupListView(activity);
    View view = popupListView.getContentView();
    ListView listView = popupListView.getListView();
    BankPopupAdapter adapter = new BankPopupAdapter(this, activity, others);
    listView.setAdapter(adapter);

    listView.setOnItemClickListener(new BankItemClickListener(this, others));

    // Passing true makes the popup focusable, and setting a background drawable lets a touch
    // outside close it.
    popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.setBackgroundDrawable(new ColorDrawable());
    // Offsets are measured from the button's bottom-left corner. The x offset lines a 180dip-wide
    // popup up with the button's right edge: at 1.5x density, a 400px button gives 400 - 270 =
    // 130. The y offset puts the popup's top 300dip above the button's top.
    int xOff = otherBankButton.getWidth() - DisplayUtil.dip2px(activity, 180);
    int yOff = 0 - otherBankButton.getHeight() - DisplayUtil.dip2px(activity, 300);
    popupWindow.showAsDropDown(otherBankButton, xOff, yOff);

  }

  /**
   * Linear, case-sensitive search that returns the first bank whose name equals the argument, or
   * null. Callers pass upper-cased text.
   */
  BankBean findBankByName(String name, ArrayList<BankBean> banks) {
    for (BankBean b : banks) {
      if (name.equals(b.getBankName())) {
        return b;
      }
    }
    return null;
  }

  final BankBean findBankByBinId(String binId, ArrayList<BankBean> banks) {
    for (BankBean b : banks) {
      if (binId.equals(b.getBinBankId())) {
        return b;
      }
    }
    return null;
  }

  /**
   * Copies the chosen list's pay type, card type, banks and description into the fields that
   * splitBanks, showBankDetail and the click listeners read.
   */
  void loadBankListInfo(BankListInfo bankListInfo) {
    payType = bankListInfo.getPayType();
    cardType = bankListInfo.getCardType();
    bankList = bankListInfo.getBankList();
    payDesc = bankListInfo.getPayDesc();
  }

  void splitBanks(ArrayList<BankBean> bankList, ArrayList<String> supportedBanks, ArrayList<String> otherBanks) {
    // A null list leaves both output lists holding the previous tab's entries.
    if (null != bankList) {
      supportedBanks.clear();
      otherBanks.clear();
      for (BankBean b : bankList) {
        // Supported bin ids go to the grid by id; every other bank goes to the popup by name.
        if (supportedBinIds.contains(b.getBinBankId().toLowerCase())) {
          supportedBanks.add(b.getBinBankId());
        } else {
          otherBanks.add(b.getBankName());
        }
      }
    }
  }

  private ArrayList<String> collectPayDescs(ArrayList<BankListInfo> bankListInfos) {
    ArrayList<String> payDescs = new ArrayList<String>(bankListInfos.size());
    for (BankListInfo bankListInfo : bankListInfos) {
      payDescs.add(bankListInfo.getPayDesc());
    }
    return payDescs;
  }

  void showBankDetail(BankBean bank, String payType, String cardType) {
    // The current view goes on the view stack before the panel replaces any child with id 2. The
    // panel gets payDesc from the most recently loaded bank list.
    DallanexActivity.viewStack.push(BaseView.getCurrentView());
    BankInfoPanel bankInfoPanel = new BankInfoPanel(activity, container, screenWidth, bank, payType, cardType, payDesc);
    BaseView bankInfoView = bankInfoPanel.build();

    View oldView = container.findViewById(2);
    if (oldView != null) {
      container.removeView(oldView);
    }
    container.addView(bankInfoView);
  }

  private View createBankGrid(ArrayList<String> bankBinNos) {
    bankGrid = new GridView(activity);
    int totalHeight = computeGridLayout(bankBinNos).get("totalHeight");
    LinearLayout.LayoutParams params = createGridParams(totalHeight);
    bankGrid.setLayoutParams(params);

    bankGrid.setId(gridId);
    // The color has a zero alpha byte, so the pressed-item selector draws nothing visible.
    bankGrid.setSelector(new ColorDrawable(0xeeaaaa));

    setGridColumns(activity.getResources().getConfiguration().orientation);
    bankAdapter = new BankGridAdapter(this, bankBinNos);
    bankGrid.setAdapter(bankAdapter);
    bankGrid.setHorizontalSpacing(computeGridLayout(bankBinNos).get("horizontalSpacing"));
    bankGrid.setVerticalSpacing(computeGridLayout(bankBinNos).get("verticalSpacing"));
    return bankGrid;
    
  }

  /**
   * Derives grid spacing and height from the screen width and one bank image. From the width it
   * subtracts 20dip of margins, 35px of padding and the images' total width, then shares the rest
   * among the column gaps with a 2dip minimum. Rows are items over columns, rounded up. Example:
   * portrait at 2x density, 720px wide, 150x100 images: 720-40-35-450 = 195, gap 195/2 = 97,
   * vertical 6 + 97/7 = 19, and 7 banks need 3 rows, so height is 3 * 119 = 357.
   */
  Map<String, Integer> computeGridLayout(ArrayList<String> bankBinNos) {
    int bankPicWidth, bankPicHeight;
    int totalHeight;
    int horizontalSpacing, verticalSpacing;
    Map<String, Integer> gridLayout = new HashMap<String, Integer>();

    // Every cell is sized from the b001 image's width and height.
    Bitmap bank = BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getDrawableId(activity, "b001"));
    bankPicWidth = bank.getWidth();
    bankPicHeight = bank.getHeight();

    Configuration cfg = activity.getResources().getConfiguration();
    int cols = 0;
    // Landscape gives 4 columns and portrait 3; any other orientation leaves cols at 0.
    if (cfg.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      cols = 4;
    } else if (cfg.orientation == Configuration.ORIENTATION_PORTRAIT) {
      cols = 3;
    }

    int width = activity.getWindowManager().getDefaultDisplay().getWidth();
    width = width - DisplayUtil.dip2px(activity, 20);// 减去左右边距20dip
    width = width - 35;// 减去内边距
    width = width - cols * bankPicWidth;// 减去图片的总宽度
    // The 2dip floor keeps the gap from shrinking below that, or going negative, when the images
    // nearly fill the width.
    horizontalSpacing = (float) width / (cols - 1) < DisplayUtil.dip2px(activity, 2) ? DisplayUtil.dip2px(activity, 2) : width / (cols - 1);
    verticalSpacing = DisplayUtil.dip2px(activity, 3) + horizontalSpacing / 7;
    int rows = bankBinNos.size() / cols;
    if (bankBinNos.size() % cols == 0) {
      totalHeight = rows * (bankPicHeight + verticalSpacing);
    } else {
      totalHeight = (rows + 1) * (bankPicHeight + verticalSpacing);
    }
    gridLayout.put("horizontalSpacing", horizontalSpacing);
    gridLayout.put("verticalSpacing", verticalSpacing);
    gridLayout.put("totalHeight", totalHeight);
    return gridLayout;
  }

  /**
   * Uses the same orientation-to-columns mapping as computeGridLayout; the two must agree or the
   * computed height will not match the rows shown.
   */
  private void setGridColumns(int orientation) {
    int cols = 0;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      cols = 4;
    } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
      cols = 3;
    }
    bankGrid.setNumColumns(cols);
  }

  /**
   * Reapplies the grid's size, columns and spacing for the new orientation and attaches a fresh
   * adapter over gridBankIds.
   */
  @Override
  public void onOrientationChanged(int orientation) {
    super.onOrientationChanged(orientation);
    this.orientation = orientation;
    if (bankGrid == null) {
      return; // no bank list, so no grid was built
    }
    int totalHeight = computeGridLayout(gridBankIds).get("totalHeight");
    LinearLayout.LayoutParams params = createGridParams(totalHeight);
    bankGrid.setLayoutParams(params);
    setGridColumns(orientation);
    bankGrid.setHorizontalSpacing(computeGridLayout(gridBankIds).get("horizontalSpacing"));
    bankGrid.setVerticalSpacing(computeGridLayout(gridBankIds).get("verticalSpacing"));
    bankAdapter = new BankGridAdapter(this, gridBankIds);
    bankGrid.setAdapter(bankAdapter);

  }

  /**
   * contentLayout is kept in a field because BankTabClickListener later adds the other-banks
   * button to it.
   */
  private View createContentPanel() {
    contentLayout = new LinearLayout(activity);
    LinearLayout.LayoutParams params = matchParams();
    params.setMargins(0, DisplayUtil.dip2px(activity, 8), 0, DisplayUtil.dip2px(activity, 5));
    contentLayout.setLayoutParams(params);
    contentLayout.setOrientation(LinearLayout.VERTICAL);
    contentLayout.setBackgroundDrawable(activity.getResources().getDrawable(ResourceUtil.getDrawableId(activity, "ump_part_content_bg")));
    View banksView = createBanksView(gridBankIds, otherBankNames);
    contentLayout.addView(banksView);
    return contentLayout;
  }

  private View createAgreementRow() {
    LinearLayout layout = new LinearLayout(activity);
    LinearLayout.LayoutParams params = matchParams();
    params.setMargins(0, 0, 0, DisplayUtil.dip2px(activity, 8));
    params.gravity = Gravity.TOP;
    layout.setLayoutParams(params);
    layout.setOrientation(LinearLayout.HORIZONTAL);

    // Starts checked; when unchecked, bank clicks show the agreement message instead of opening
    // details.
    agreeCheckBox = new CheckBox(activity);
    LinearLayout.LayoutParams checkBoxParams = wrapParams();
    agreeCheckBox.setChecked(true);
    agreeCheckBox.setId(agreeCheckBoxId);
    agreeCheckBox.setText(null);
    layout.addView(agreeCheckBox, checkBoxParams);

    LinearLayout.LayoutParams textParams = wrapParams();
    textParams.gravity = Gravity.CENTER_VERTICAL;
    View agreementTv = createAgreementText();
    layout.addView(agreementTv, textParams);
    return layout;
  }

  private View createAgreementText() {
    // The link starts at offset 2, the length of this prefix, so changing the prefix means
    // changing the offsets.
    String prefix = "同意";
    String contract = "《U付收银台服务协议》";
    String suffix = "并开通快捷支付，开通快捷支付后，下次支付无需填写银行卡号。";

    LinearLayout layout = new LinearLayout(activity);
    layout.setLayoutParams(matchParams());
    layout.setClickable(false);
    // the link spans the contract title right after the prefix
    agreementText = createLinkText(prefix + contract + suffix, SelectBankTextSize.linkTextSize, 2, contract.length() + 2,
        new AgreementSpanListener(this));
    layout.addView(agreementText);
    return layout;
  }

  /**
   * Builds a row of equal-weight tab buttons, one per bank list. A lone tab gets the single
   * background, two get left and right, and three or more get left, middle ones and right. Each
   * tab's id is 0x45440 plus its position, and all tabs join a new SelectionGroup with the first
   * selected.
   */
  public View createPayTypeTabs(Context context, int bankListCount, ArrayList<String> tabTitles, View.OnClickListener tabClick) {
    LinearLayout tabBar = new LinearLayout(context);
    tabBar.setLayoutParams(matchParams());
    TransitionDrawable[] bgs = new TransitionDrawable[bankListCount];
    int[] weights = new int[bankListCount];
    for (int j = 0; j < weights.length; j++) {
      weights[j] = 1;
    }

    int[] tabIds = new int[bankListCount];
    int height = DisplayUtil.dip2px(context, 40);
    switch (bankListCount) {
      case 0:
        break;
      case 1:
        bgs[0] = new ButtonBackgroundFactory(context).single();
        weights[0] = 1;
        break;
      case 2:
        bgs[0] = new ButtonBackgroundFactory(context).left();
        bgs[1] = new ButtonBackgroundFactory(context).right();
        weights[0] = 1;
        break;
      default:
        bgs[0] = new ButtonBackgroundFactory(context).left();
        for (int i = 1; i < bankListCount - 1; i++) {
          bgs[i] = new ButtonBackgroundFactory(context).middle();
        }
        bgs[bankListCount - 1] = new ButtonBackgroundFactory(context).right();
    }

    selectionGroup = new SelectionGroup();
    for (int i = 0; i < bankListCount && i < tabTitles.size(); i++) {
      int id = 0x45440 + i;
      tabIds[i] = id;
      BankTabButton tab = createTabButton(tabTitles.get(i), bgs[i], id, height, weights[i], tabClick);
      tabBar.addView(tab);
      selectionGroup.add(tab);
    }
    // buildContent calls this only with a non-empty list, so tabIds has a first entry.
    selectionGroup.select(tabIds[0]);
    return tabBar;
  }

  public BankTabButton createTabButton(String text, Drawable bg, int id, int height, int weight, View.OnClickListener onClick) {
    BankTabButton btn = new BankTabButton(activity);
    LinearLayout.LayoutParams params = createTabParams(height);
    params.weight = weight;
    btn.setLayoutParams(params);
    btn.setText(text);
    btn.setTextSize(SelectBankTextSize.buttonTextSize);
    btn.setTextColor(Color.DKGRAY);
    btn.setId(id);
    btn.setBackgroundDrawable(bg);
    btn.setOnClickListener(onClick);
    return btn;
  }

  /**
   * Adds the order section, then the bank section only when bank lists exist. The first list is
   * loaded and split before the tabs, content panel and agreement row are built, since the grid
   * and other-banks button read gridBankIds and otherBankNames.
   */
  @Override
  protected void buildContent(LinearLayout contentView) {
    LinearLayout container = new LinearLayout(activity);
    container.setLayoutParams(matchParams());
    container.setOrientation(LinearLayout.VERTICAL);
    Bitmap mBitmap = BitmapFactory.decodeResource(activity.getResources(), ResourceUtil.getDrawableId(activity, "ump_background"));
    BitmapDrawable bd = new BitmapDrawable(mBitmap);
    bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    container.setBackgroundDrawable(bd);

    View orderTitle = createTitleView("订单信息");
    container.addView(orderTitle);

    View orderView = createOrderDetailView();
    container.addView(orderView);

    View bankTitle = createTitleView("银行选择");
    container.addView(bankTitle);

    if (bankListInfos == null || bankListInfos.size() == 0) {
      // With no bank lists, no tabs or grid are built and bankGrid stays null, which
      // onOrientationChanged checks for.
      PayLog.e("UmpSelectBankView", "返回银行列表为空");
    } else {
      loadBankListInfo(bankListInfos.get(0));
      splitBanks(bankList, gridBankIds, otherBankNames);

      View payTypeTabs = createPayTypeTabs(activity, bankListInfos.size(), collectPayDescs(bankListInfos), new BankTabClickListener(this));
      container.addView(payTypeTabs);

      View contentPanel = createContentPanel();
      container.addView(contentPanel);

      // 用户协议勾选行
      View agreementText = createAgreementRow();
      container.addView(agreementText);
    }
    contentView.addView(container);
  }

}
