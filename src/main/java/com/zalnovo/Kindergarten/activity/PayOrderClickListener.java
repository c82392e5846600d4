/*
 * Click handler for an order row's pay button: it stores the row position on the fragment, then
 * opens the pay-style dialog with source 0.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class PayOrderClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    final int position;

    PayOrderClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedPosition = position;
        adapter.fragment.showPayStyleDialog(0);
    }
}
