/*
 * Handles a row's phone button by the size of its number list: none shows a toast, one stores the
 * number on the activity and asks for confirmation, and two or more open a picker.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonUtils;

import java.util.HashMap;
import java.util.Vector;

/**
 * 附近幼儿园列表行的电话按钮。kgTel 是园所电话的列表（telPhone）：
 * 一个号码时弹确认框（确定后由界面拨打），两个及以上时让用户选择
 */
class NearSchoolPhoneListener implements View.OnClickListener {

	final TouristNearSchoolActivity activity;
	final Vector<HashMap<String, Object>> phones;

	NearSchoolPhoneListener(TouristNearSchoolActivity activity, Vector<HashMap<String, Object>> phones) {
		this.activity = activity;
		this.phones = phones;
	}

	@Override
	public void onClick(View v) {
		// A null list is treated the same as an empty one.
		if (phones == null || phones.size() == 0) {
			CommonUtils.showToast(activity.context, "电话号码为空");
		} else if (phones.size() == 1) {
			// Stored in the activity's phone field before the confirm dialog opens.
			activity.phone = (String) phones.get(0).get("telPhone");
			activity.showDialogText("拨打电话 " + activity.phone, activity.getString(R.string.confirm_ok),
					activity.getString(R.string.confirm_cancel));
		} else {
			activity.showPhoneDialog(phones);
		}
	}
}
