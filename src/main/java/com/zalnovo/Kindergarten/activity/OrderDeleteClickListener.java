/*
 * Delete button of an order row. It records the row as selectedPosition, sets actionType to 0 and
 * shows a confirmation dialog; the cancel listener uses actionType 1 with the same flow.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class OrderDeleteClickListener implements View.OnClickListener {
    final OrderSearchItemAdapter adapter;
    final int position;

    OrderDeleteClickListener(OrderSearchItemAdapter ad, int pos) {
        this.adapter = ad;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        //删除订单
        adapter.activity.selectedPosition = position;
        adapter.activity.actionType = 0;
        adapter.activity.showDialog("是否删除该订单", true);
    }
}
