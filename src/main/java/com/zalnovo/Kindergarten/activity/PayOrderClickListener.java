package com.zalnovo.Kindergarten.activity;

import android.view.View;

class PayOrderClickListener implements View.OnClickListener {

    final OrderListAdapter holder;
    final int position;

    PayOrderClickListener(OrderListAdapter a, int p) {
        holder = a;
        position = p;
    }

    @Override
    public void onClick(View v) {
        // selectedPosition is set before the dialog opens with from = 0.
        holder.fragment.selectedPosition = position;
        holder.fragment.showPayStyleDialog(0);
    }
}
