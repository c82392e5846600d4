/*
 * BroadcastReceiver held by OrderListFragment, which registers it for its action name in
 * registerOrderReceiver; it keeps a reference to that fragment.
 */
package com.zalnovo.Kindergarten.order;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ActionReceiver extends BroadcastReceiver
{
	final OrderListFragment fragment;
	ActionReceiver(OrderListFragment fragment)
	{
		this.fragment = fragment;
	}
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction().trim();
		
		if (action.equals(action)) {
		}
		
	}

}
