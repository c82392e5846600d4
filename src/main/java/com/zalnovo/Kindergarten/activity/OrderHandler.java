/*
 * A handler for UserOrderSearchActivity that reacts only to what == 0. It treats obj as an
 * OrderModel and passes it to openPaySuccess; other messages are ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.model.OrderModel;

class OrderHandler extends Handler {

    final UserOrderSearchActivity activity;

    OrderHandler(UserOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0: {
                final OrderModel model = (OrderModel) message.obj;
                activity.openPaySuccess(model);
                break;
            }
        }
    }

}
