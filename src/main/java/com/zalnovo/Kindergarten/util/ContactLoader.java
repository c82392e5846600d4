/*
 * Reads every phone row from the device contacts provider, sorted by display name, and turns each
 * distinct cleaned number into a ContactModel. The activity supplies the ContentResolver. load can
 * be called repeatedly and builds a new list each time.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.model.ContactModel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 读取手机通讯录中所有带号码的联系人
 */
public class ContactLoader {
	private Activity activity;

	public ContactLoader(Activity activity) {
		this.activity = activity;
	}

	/**
	 * 每个号码一条，号码去掉空格、横线和+86前缀；同一号码只保留第一条。没有权限或读取失败时返回空列表。
	 */
	public List<ContactModel> load() {
		List<ContactModel> contacts = new ArrayList<ContactModel>();
		Set<String> phones = new HashSet<String>();
		ContentResolver resolver = activity.getContentResolver();
		Cursor cursor = null;
		try {
			// Columns 0 and 1, read below, follow this projection order: name, then number.
			cursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
					new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
							ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null,
					ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
			if (cursor == null) {
				return contacts;
			}
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				String phone = cleanPhone(cursor.getString(1));
				// Duplicates are judged after cleaning, so "+86 123-4567" and "1234567" count as
				// the same number; only the first row seen in name order is kept.
				if (TextUtils.isEmpty(phone) || phones.contains(phone)) {
					continue;
				}
				phones.add(phone);
				ContactModel model = new ContactModel();
				// A contact without a name uses its number as the name.
				model.setUser_name(TextUtils.isEmpty(name) ? phone : name);
				model.setUser_phone(phone);
				contacts.add(model);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return contacts;
	}

	private String cleanPhone(String phone) {
		if (phone == null) {
			return null;
		}
		phone = phone.replace(" ", "").replace("-", "");
		if (phone.startsWith("+86")) {
			phone = phone.substring(3);
		}
		return phone;
	}
}
