/*
 * Receives payment messages on the handler's thread and hands those with what 0, together with
 * their payload, to the activity's startPaySuccess; other codes are ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.model.OrderModel;

class ShopBuyFlowerHandler extends Handler {
    final ShopBuyFlowerActivity activity;

    ShopBuyFlowerHandler(ShopBuyFlowerActivity shopBuyFlowerActivity) {
        this.activity = shopBuyFlowerActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // msg.obj is cast without a check, so a sender must attach an OrderModel.
                this.activity.startPaySuccess((OrderModel) msg.obj);
            default:
        }
    }
}
