/*
 * Receives messages on the handler's thread. For what == 0 it treats obj as an OrderModel and
 * tells the order list that the payment succeeded; all other codes are ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.model.OrderModel;

class OrderMessageHandler extends Handler {

    final OrderListFragment orderFragment;

    OrderMessageHandler(OrderListFragment orderFragment) {
        this.orderFragment = orderFragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // The cast fails if a message with what 0 carries anything other than an
                // OrderModel.
                OrderModel orderModel = (OrderModel) msg.obj;
                orderFragment.notifyPaySuccess(orderModel);
                break;
        }
    }
}
