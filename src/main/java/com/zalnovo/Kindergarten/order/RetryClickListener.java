/*
 * Error-view retry: reissues loadType "0" with the current lastCreateTime, so after paging the
 * retry keeps that cursor and its results are appended.
 */
package com.zalnovo.Kindergarten.order;

import android.view.View;

class RetryClickListener  implements android.view.View.OnClickListener
{
	final OrderListFragment fragment;
	RetryClickListener(OrderListFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.loadOrders("0", fragment.lastCreateTime);
	}

}
