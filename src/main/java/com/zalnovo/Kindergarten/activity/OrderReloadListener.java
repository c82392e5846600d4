/*
 * Reloads orders from an empty-state click, with type "0" and whatever endTime the fragment
 * currently holds.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class OrderReloadListener implements View.OnClickListener {

    final OrderListFragment fragment;

    OrderReloadListener(OrderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.loadOrders("0", fragment.endTime);
    }
}
