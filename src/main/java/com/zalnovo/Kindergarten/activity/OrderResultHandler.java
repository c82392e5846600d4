/*
 * Handles order messages for UserFlowerOrderActivity. A message with what 0 opens
 * PaySuccessActivity with the OrderModel carried in msg.obj. What 2 rebroadcasts the current pager
 * position, and any other code is ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.CommonData;

class OrderResultHandler extends Handler {
    final UserFlowerOrderActivity activity;

    OrderResultHandler(UserFlowerOrderActivity act) {
        super();
        this.activity = act;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Intent intent;
        switch (msg.what) {
            case 0: {
                // For what 0, msg.obj must hold an OrderModel, or this cast throws
                // ClassCastException.
                OrderModel model = (OrderModel) msg.obj;
                intent = new Intent(activity.context, PaySuccessActivity.class);
                intent.putExtra(CommonData.mapsKey, model);
                // Request code 2015 identifies this launch when PaySuccessActivity returns its
                // result to the activity.
                activity.startActivityForResult(intent, 2015);
            } break;

            case 2: {
                activity.sendPositionBroadcast(activity.currentPosition);
            } break;

            default:
                break;
        }
    }
}
