/*
 * Click handler for an order row's delete button: it stores the row position and operationType 0
 * on the fragment, so confirming the dialog runs deleteOrder() for that row.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class DeleteOrderClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    final int position;

    DeleteOrderClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedPosition = position;
        adapter.fragment.operationType = 0;
        adapter.fragment.showConfirm("是否删除该订单");
    }
}
