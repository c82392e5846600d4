/*
 * Handler that, when a message's what is 0, casts msg.obj to OrderModel and passes it to
 * openPaySuccess. Messages with any other what are ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.model.OrderModel;

class TrainOrderHandler extends Handler {
    final UtilityTrainAppointmentActivity activity;

    TrainOrderHandler(UtilityTrainAppointmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                this.activity.openPaySuccess((OrderModel) msg.obj);
            default:
        }
    }
}
