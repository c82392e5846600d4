package com.zalnovo.Kindergarten.activity;

import android.view.View;

class CancelOrderClickListener implements View.OnClickListener {

    final OrderListAdapter holder;
    final int position;

    CancelOrderClickListener(OrderListAdapter a, int p) {
        holder = a;
        position = p;
    }

    @Override
    public void onClick(View v) {
        // Both fields are set before the confirm dialog; operationType 1 makes its OK click call
        // cancel.
        holder.fragment.selectedPosition = position;
        holder.fragment.operationType = 1;
        holder.fragment.showConfirm("是否取消该订单");
    }
}
