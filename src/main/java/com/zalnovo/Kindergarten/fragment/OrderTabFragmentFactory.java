/*
 * Maps an order tab index to an order list filtered by one status.
 */
package com.zalnovo.Kindergarten.fragment;

import android.support.v4.app.Fragment;

/**
 * 我的订单的标签页：全部、待付款、待收货、已完成，每页是一种状态的商品订单列表。
 */
public class OrderTabFragmentFactory {

	/** 标签下标对应的订单状态(OrderModel)：9全部 0待付款 2待收货 4已完成 */
	private static final int[] ORDER_STATUS = { 9, 0, 2, 4 };

	/**
	 * position must be 0 to 3; for example, 2 gives status 2.
	 */
	public static Fragment newInstance(int position) {
		return ShopOrderListFragment.newInstance(ORDER_STATUS[position]);
	}
}
