/*
 * Lets the user pick a phone contact and returns its name and number with RESULT_OK. On create,
 * GetContactTask shows a progress dialog and loads contacts in the background. It then strips
 * separators from each number, sorts entries by Chinese collation, and fills both the list and the
 * autocomplete suggestions. Tapping a row, or completing a "name(number)" suggestion of seven or
 * more characters, strips a leading "+86" or "86" and finishes with the result.
 */
package com.activity.flight;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CursorAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.activity.AbstractActivity;
import com.adapter.Zh_ContactAdapter;
import com.beans.ContactVo;
import com.beans.Zh_ContactInfo;
import com.peldevo.R;
import com.util.ContactUtilAfterDonut;
import com.util.LogUtil;
import com.util.TextUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

public class Zh_ContactListActivity extends AbstractActivity {
	/**
	 * Used by showDialog and removeDialog, and matched in onCreateDialog.
	 */
	private static final int DIALOG_KEY = 0;

	ListView listView;
	AutoCompleteTextView textView;
	protected CursorAdapter mCursorAdapter;

	protected Cursor mCursor = null;
	TextView emptytextView;

	/**
	 * The adapter is built from this list after sorting, so a tapped position indexes it directly.
	 */
	ArrayList<Zh_ContactInfo> contactList = new ArrayList<Zh_ContactInfo>();
	protected String numberStr = "";
	protected String nameStr = "";
	/**
	 * Holds "name(number)" suggestion texts in the same order as contactList.
	 */
	protected String[] autoContact = null;
	protected String[] wNumStr = null;

	@Override
	@SuppressWarnings("deprecation")
	public void onCreate(Bundle savedInstanceState) {
		isTemplate = false;
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zh_contact_view);

		listView = (ListView) findViewById(R.id.list);

		textView = (AutoCompleteTextView) findViewById(R.id.edit);
		emptytextView = (TextView) findViewById(R.id.empty);
		listView.setEmptyView(emptytextView);

		// Contacts load asynchronously; until onPostExecute runs, contactList is empty and the
		// list has no adapter.
		GetContactTask task = new GetContactTask();
		task.execute("");

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view,
					int position, long id) {
				LinearLayout linear = (LinearLayout) view;

				nameStr = contactList.get(position).getContactName();
				numberStr = contactList.get(position).getUserNumber();

				// 去掉号码前的国家代码
				numberStr = GetNumber(numberStr.trim());
				
				nameStr = contactList.get(position).getContactName();
				Log.i("eoe", numberStr);
				Intent intent = getIntent();
				intent.putExtra("numberStr", numberStr);
				intent.putExtra("nameStr", nameStr);
				setResult(RESULT_OK, intent);
				finish();
			}
		});

	}

	// 读取通讯录时的进度对话框
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog;

		switch (id) {
		case DIALOG_KEY:
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("获取通讯录中...请稍候");
			((ProgressDialog) dialog).setIndeterminate(true);
			((ProgressDialog) dialog).setCancelable(true);
			break;
		default:
			dialog = null;
			break;
		}
		return dialog;
	}

	/**
	 * Scans the list for a userNumber exactly equal to un; un must not be null.
	 */
	private boolean IsContain(ArrayList<Zh_ContactInfo> list, String un) {
		for (int i = 0; i < list.size(); i++) {
			if (un.equals(list.get(i).userNumber)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true if any array element equals un; un must not be null.
	 */
	private boolean IsAlreadyCheck(String[] Str, String un) {
		for (int i = 0; i < Str.length; i++) {
			if (un.equals(Str[i])) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sets nameStr to the name of the last entry whose number equals un; if none match, nameStr is
	 * left unchanged.
	 */
	private void DealWithAutoComplete(ArrayList<Zh_ContactInfo> list, String un) {
		for (int i = 0; i < list.size(); i++) {
			if (un.equals(list.get(i).getUserNumber())) {
				nameStr = list.get(i).getContactName();
			}
		}
	}

	/**
	 * True only for 11-character strings starting with "13", "15" or "18". For example,
	 * "13812345678" is true and "14712345678" is false.
	 */
	public static boolean IsUserNumber(String num) {
		boolean re = false;
		if (num.length() == 11) {
			if (num.startsWith("13")) {
				re = true;
			} else if (num.startsWith("15")) {
				re = true;
			} else if (num.startsWith("18")) {
				re = true;
			}
		}
		return re;
	}

	/**
	 * "+8613812345678" gives "13812345678", and null gives "". Any number starting with "86" loses
	 * those two digits.
	 */
	public static String GetNumber(String num) {
		if(num != null){
			if(num.startsWith("+86")){
				num = num.substring(3);
			}else if(num.startsWith("86")){
				num = num.substring(2);
			}
		}else {
			num="";
		}
		return num;
	}

	/**
	 * contacts is filled in doInBackground and read in onPostExecute, which runs on the main
	 * thread.
	 */
	private class GetContactTask extends AsyncTask<String, String, String> {
		ArrayList<ContactVo> contacts;

		@Override
		protected void onPreExecute() {
			showDialog(DIALOG_KEY);
		}

		/**
		 * The contacts are read here, off the main thread, while the progress dialog is showing;
		 * onPostExecute builds the list from them.
		 */
		@Override
		public String doInBackground(String... params) {
			contacts = ContactUtilAfterDonut
					.getContactList(Zh_ContactListActivity.this);
			return "";
		}

		@Override
		public void onPostExecute(String result) {

			// With no contacts, only the empty view is shown; the dialog is removed in either
			// case.
			if ((contacts.size() != 0)) {
				for (int i = 0; i < contacts.size(); i++) {
					Zh_ContactInfo user = new Zh_ContactInfo();
					user.setContactName(contacts.get(i).getName());
					String phoneOld = contacts.get(i).getPhone();
					LogUtil.i("phoneOld==" + phoneOld);
					// Blanks are removed first, then "-" and "——", so "138-1234-5678" becomes
					// "13812345678".
					phoneOld = TextUtil.replaceBlank(phoneOld);
					LogUtil.i("phoneOld1==" + phoneOld);
					if (phoneOld.contains("-")) {
						phoneOld = phoneOld.replace("-", "");
						LogUtil.i("phoneOld2==" + phoneOld);
					}
					if (phoneOld.contains("——")) {
						phoneOld = phoneOld.replace("——", "");
						LogUtil.i("phoneOld3==" + phoneOld);
					}
					
					// Keeps only the last 11 characters when they start with "1" as a mobile number
					// does, for example "008613812345678" becomes "13812345678"; a landline such as
					// "075512345678" stays whole. This happens after blanks and dashes have been removed.
					if(phoneOld.length()>11 && phoneOld.startsWith("1", phoneOld.length()-11)){
						phoneOld = phoneOld.substring(phoneOld.length()-11, phoneOld.length());
					}
					
					user.setUserNumber(phoneOld);
					contactList.add(user);
				}

				// 调用创建好的比较器排序
				Mycomparator comp = new Mycomparator();
				// Sorting comes before the adapter and the suggestions are built, so both follow
				// the same order.
				Collections.sort(contactList, comp);

				contactAdapter = new Zh_ContactAdapter(Zh_ContactListActivity.this,
						contactList);
				listView.setAdapter(contactAdapter);
				listView.setTextFilterEnabled(true);

				autoContact = new String[contactList.size()];
				for (int c = 0; c < contactList.size(); c++) {
					autoContact[c] = contactList.get(c).contactName + "("
							+ contactList.get(c).userNumber + ")";
				}
				// 自动建议适配器
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(
						Zh_ContactListActivity.this,
						android.R.layout.simple_dropdown_item_1line,
						autoContact);
				textView.setAdapter(adapter);
				// 给AutoCompleteTextView register监听器
				textView.addTextChangedListener(mTextWatcher);

			} else {
				emptytextView.setVisibility(View.VISIBLE);
			}
			removeDialog(DIALOG_KEY);
		}
	}

	protected Zh_ContactAdapter contactAdapter;

	// 拼音排序
	public class Mycomparator implements Comparator {
		@Override
		public int compare(Object o1, Object o2) {
			Zh_ContactInfo c1 = (Zh_ContactInfo) o1;
			Zh_ContactInfo c2 = (Zh_ContactInfo) o2;
			// Orders names by Locale.CHINA collation; a collator is fetched on every comparison.
			Comparator cmp = Collator.getInstance(Locale.CHINA);
			return cmp.compare(c1.contactName, c2.contactName); // 按照contactName升序排序
		}
	}

	private TextWatcher mTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int before,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			String currentStr = numberStr;
			String autoText = s.toString();
			// Only text of seven or more characters is parsed, such as a picked suggestion
			// "name(13812345678)".
			if (autoText.length() >= 7) {
				// Splits on the last "(" only, through a lookahead that allows no later "(":
				// "A(B)(138)" gives "A(B)" and "138)".
				String[] autoStr = autoText.split("\\((?=[^(]*$)");
				// 仅处理 "姓名(号码)" 形式的建议项
				if (autoStr.length < 2) {
					return;
				}
				nameStr = autoStr[0];
				String number = autoStr[1];
				// Drops the closing ")" of the suggestion. Text after the last "(" is taken as
				// the number, so a name may itself hold a "(".
				number = number.substring(0, number.length() - 1);
				number = number.trim();

				// 去掉号码前的国家代码
				number = GetNumber(number);
				
				// Returns the result through the same intent and keys as a row tap.
				Intent intent = getIntent();
				intent.putExtra("numberStr", number);
				intent.putExtra("nameStr", nameStr);
				setResult(RESULT_OK, intent);
				finish();
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

}
