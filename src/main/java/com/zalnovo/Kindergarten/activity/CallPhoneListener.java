/*
 * Holds a context and a phone number and, when its button is tapped, passes both to
 * AppUtils.callPhone.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.view.View;

import com.zalnovo.Kindergarten.util.AppUtils;

/**
 * 确认拨打电话：打开拨号界面，号码为 phone(客服电话)。
 */
class CallPhoneListener implements View.OnClickListener {

	final Context context;
	final String phone;

	CallPhoneListener(Context context, String phone) {
		this.context = context;
		this.phone = phone;
	}

	@Override
	public void onClick(View v) {
		AppUtils.callPhone(context, phone);
	}
}
