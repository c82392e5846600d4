/*
 * Retries the order list from an error-state click, sending type "0" with the fragment's current
 * endTime.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class OrderRefreshListener implements View.OnClickListener {

    final OrderListFragment fragment;

    OrderRefreshListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.loadOrders("0", fragment.endTime);
    }
}
