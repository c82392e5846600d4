/*
 * Repurchase button of an order row. It stores the row position as the activity's
 * selectedPosition, then opens the payment-style chooser with 1, where OrderPayClickListener
 * passes 0.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class OrderBuyClickListener implements View.OnClickListener {
    final OrderSearchItemAdapter adapter;
    final int position;

    OrderBuyClickListener(OrderSearchItemAdapter ad, int pos) {
        this.adapter = ad;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        //再次购买
        adapter.activity.selectedPosition = position;
        adapter.activity.showPayStyle(1);
    }
}
