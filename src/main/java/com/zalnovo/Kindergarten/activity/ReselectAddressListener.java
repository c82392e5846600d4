/*
 * Reruns the address picker by clicking order_addr_select, so the same handler as tapping the
 * address bar runs.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.zalnovo.Kindergarten.R;

/**
 * 下单时地址不可用(错误215)：重新选择收货地址，和点击地址栏相同(没有地址时新建，否则打开地址列表)。
 */
class ReselectAddressListener implements View.OnClickListener {

	final OrderConfirmActivity activity;

	ReselectAddressListener(OrderConfirmActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.findViewById(R.id.order_addr_select).performClick();
	}
}
