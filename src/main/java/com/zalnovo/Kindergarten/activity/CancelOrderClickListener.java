/*
 * Click handler for an order row's cancel button: it stores the row position and operationType 1
 * on the fragment, so confirming the dialog runs cancel() for that row.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class CancelOrderClickListener implements View.OnClickListener {

    final OrderListAdapter adapter;
    final int position;

    CancelOrderClickListener(OrderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.fragment.selectedPosition = position;
        adapter.fragment.operationType = 1;
        adapter.fragment.showConfirm("是否取消该订单");
    }
}
