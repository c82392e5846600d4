/*
 * Refreshes the order list when a broadcast names the state the fragment shows. The int extra
 * "position" is compared with orderState, and on a match update(true) is called.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class OrderStatusReceiver extends BroadcastReceiver {

    final OrderListFragment orderFragment;

    OrderStatusReceiver(OrderListFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction().trim();
        if (action.equals(action)) {
            // A missing extra defaults to 9, so a broadcast without it refreshes a fragment whose
            // orderState is 9.
            int position = intent.getIntExtra("position", 9);
            if (position == orderFragment.orderState) {
                orderFragment.update(true);
            }
        }
    }
}
