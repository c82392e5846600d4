/*
 * Online-pay button of an order row. It remembers the row as selectedPosition and opens the
 * payment-style chooser with 0, where the repurchase button passes 1.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class OrderPayClickListener implements View.OnClickListener {
    final OrderSearchItemAdapter adapter;
    final int position;

    OrderPayClickListener(OrderSearchItemAdapter ad, int pos) {
        this.adapter = ad;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        // 在线支付
        adapter.activity.selectedPosition = position;
        adapter.activity.showPayStyle(0);
    }
}
