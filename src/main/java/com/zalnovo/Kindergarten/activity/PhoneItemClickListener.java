/*
 * Handles a pick in the school phone picker: it closes the dialog, stores the chosen number on the
 * activity, and dials it unless it is empty.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.util.CommonUtils;

/**
 * 园所电话列表中选中一个号码：拨打这个号码
 */
class PhoneItemClickListener implements DialogInterface.OnClickListener {

	final TouristNearSchoolActivity activity;
	final String[] phones;

	PhoneItemClickListener(TouristNearSchoolActivity activity, String[] phones) {
		this.activity = activity;
		this.phones = phones;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// which is the tapped row and indexes phones directly, so the array must be in the same
		// order as the dialog items.
		activity.phone = phones[which];
		if (TextUtils.isEmpty(activity.phone)) {
			CommonUtils.showToast(activity.context, "电话号码为空");
		} else {
			CommonUtils.callPhone(activity.getApplicationContext(), activity.phone);
		}
	}
}
