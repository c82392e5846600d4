/*
 * Passes a click on a shop header to the adapter's openShop with the group position captured when
 * the listener was built; the position is not checked again at click time.
 */
package com.zalnovo.Kindergarten.adapter;

import android.view.View;

/**
 * 点击店铺名称，打开该店铺的商品列表
 */
class ShoppingCardShopClickListener implements View.OnClickListener {
	final ShoppingCardAdapter adapter;
	final int groupPosition;

	ShoppingCardShopClickListener(ShoppingCardAdapter adapter, int groupPosition) {
		this.adapter = adapter;
		this.groupPosition = groupPosition;
	}

	@Override
	public void onClick(View v) {
		adapter.openShop(groupPosition);
	}
}
