/*
 * Passes payment results back to the video purchase screen: a message with what 0 hands its
 * OrderModel to openPaySuccess, and other codes do nothing.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.model.OrderModel;

class ShopBuyVideoHandler extends Handler {
    final ShopBuyVideoActivity activity;

    ShopBuyVideoHandler(ShopBuyVideoActivity shopBuyVideoActivity) {
        this.activity = shopBuyVideoActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // msg.obj is cast without a check, so a sender must attach an OrderModel.
                this.activity.openPaySuccess((OrderModel) msg.obj);
            default:
        }
    }
}
