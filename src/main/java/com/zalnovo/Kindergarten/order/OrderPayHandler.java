/*
 * Passes payment results from PayManager back to the order detail fragment on the thread that
 * created the handler. Message 0 carries the paid OrderModel and opens the pay success screen;
 * every other code is ignored.
 */
package com.zalnovo.Kindergarten.order;

import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.model.OrderModel;

class OrderPayHandler extends Handler {

    final OrderDetailFragment fragment;

    OrderPayHandler(OrderDetailFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:// 支付接口返回成功
                OrderModel order = (OrderModel) msg.obj;
                fragment.openPaySuccess(order);
                break;
            default:
                break;
        }
    }
}
