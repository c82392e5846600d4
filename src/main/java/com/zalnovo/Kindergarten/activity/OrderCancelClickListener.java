/*
 * Cancel button of an order row. It records the row as selectedPosition, sets actionType to 1 and
 * shows a confirmation dialog; OrderDeleteClickListener follows the same flow with actionType 0.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class OrderCancelClickListener implements View.OnClickListener {
    final OrderSearchItemAdapter adapter;
    final int position;

    OrderCancelClickListener(OrderSearchItemAdapter ad, int pos) {
        this.adapter = ad;
        this.position = pos;
    }

    @Override
    public void onClick(View v) {
        //取消订单
        adapter.activity.selectedPosition = position;
        adapter.activity.actionType = 1;
        adapter.activity.showDialog("是否取消该订单", true);
    }
}
