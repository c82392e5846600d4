/*
 * On retry, requests the address list again through CircleApi, with a new AddressListCallback of
 * the picker activity handling the reply.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.view.BlankView;

/**
 * 加载出错时点击重试
 */
class AddressRetryListener implements BlankView.BlankViewListener {

	final UserAddressActivity activity;

	AddressRetryListener(UserAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		CircleApi.getInstance().getAddressList(activity, activity.new AddressListCallback());
	}
}
