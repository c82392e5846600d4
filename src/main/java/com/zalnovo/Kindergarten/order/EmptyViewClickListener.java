/*
 * Click on the empty-state view: requests a refresh with loadType "0", using the fragment's
 * current lastCreateTime as the cursor.
 */
package com.zalnovo.Kindergarten.order;

import android.view.View;

class EmptyViewClickListener  implements android.view.View.OnClickListener
{
	final OrderListFragment fragment;
	EmptyViewClickListener(OrderListFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.loadOrders("0", fragment.lastCreateTime);
	}

}
