/*
 * Reads phone rows from the device contacts provider, asking only for display name and number,
 * sorted by display name, and turns them into ContactVo objects.
 */
package com.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import com.beans.ContactVo;

import java.util.ArrayList;

/*
 * 提供读取手机联系人 服务类型 ：ContactUtilAfterDonut
 */
public class ContactUtilAfterDonut {

	/**
	 * One entry per phone number of each contact, by name; never null (empty when the contacts
	 * cannot be read).
	 */
	public static ArrayList<ContactVo> getContactList(Context context) {
		ArrayList<ContactVo> list = new ArrayList<ContactVo>();
		ContentResolver resolver = context.getContentResolver();
		String[] projection = { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
				ContactsContract.CommonDataKinds.Phone.NUMBER };
		Cursor cursor = null;
		try {
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
					null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			// query may return null, which leaves the list empty.
			while (cursor != null && cursor.moveToNext()) {
				list.add(new ContactVo(cursor.getString(0), cursor.getString(1)));
			}
		} catch (SecurityException e) {
			// A missing contacts permission shows up as a SecurityException; it is logged and the
			// list is returned as it stands.
			LogUtil.w("no permission to read contacts", e);
		} finally {
			// The cursor is closed on every path, including after the exception.
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}
}
