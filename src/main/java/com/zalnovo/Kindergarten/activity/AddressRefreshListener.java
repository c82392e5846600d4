/*
 * From the picker's empty view, opens the address editor without an address extra under
 * activity.requestCode, so the picker receives the result.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.view.BlankView;

/**
 * 没有地址时点"手动添加"：打开新增收货人页面，保存后列表重新加载
 */
class AddressRefreshListener implements BlankView.BlankViewListener {

	final UserAddressActivity activity;

	AddressRefreshListener(UserAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		activity.startActivityForResult(new Intent(activity, UserAddressEditActivity.class),
				activity.requestCode);
	}
}
