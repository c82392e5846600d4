package com.zalnovo.Kindergarten.activity;

import android.view.View;

class DeleteOrderClickListener implements View.OnClickListener {

    final OrderListAdapter holder;
    final int position;

    DeleteOrderClickListener(OrderListAdapter a, int p) {
        holder = a;
        position = p;
    }

    @Override
    public void onClick(View v) {
        // Both fields are set before the confirm dialog, because its OK click reads them to call
        // deleteOrder.
        holder.fragment.selectedPosition = position;
        holder.fragment.operationType = 0;
        holder.fragment.showConfirm("是否删除该订单");
    }
}
