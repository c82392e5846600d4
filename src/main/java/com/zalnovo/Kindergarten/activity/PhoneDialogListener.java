/*
 * Dials the shop number shopTel from BusinessDetailActivity when the confirm button is clicked.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.util.CommonUtils;

/**
 * 商家详情：确认拨打商家电话
 */
class PhoneDialogListener implements View.OnClickListener {

	final BusinessDetailActivity activity;

	PhoneDialogListener(BusinessDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CommonUtils.callPhone(activity, activity.shopTel);
	}
}
