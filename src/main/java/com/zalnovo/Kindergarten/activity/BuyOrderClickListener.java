/*
 * Click handler for an order row's buy button: it stores the row position on the adapter's
 * fragment, then opens the pay-style dialog with source 1.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class BuyOrderClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    final int position;

    BuyOrderClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedPosition = position;
        adapter.fragment.showPayStyleDialog(1);
    }
}
