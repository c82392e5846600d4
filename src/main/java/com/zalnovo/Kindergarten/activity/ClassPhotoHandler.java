/*
 * Handles messages for the class photo screen. A message with arg1 equal to 0 carries the photo
 * list in obj and an index in arg2. The handler stores both, sets RESULT_OK and deletes the photo
 * at that index by its classWonderfulId. Other arg1 values are ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.Vector;

class ClassPhotoHandler extends Handler {
    final BabyClassPhotoActivity activity;

    ClassPhotoHandler(BabyClassPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.arg1) {
            case 0:
                activity.photos = (Vector) msg.obj;
                activity.mode = msg.arg2;
                activity.setResult(Activity.RESULT_OK);
                activity.deletePhoto((String) ((HashMap) activity.photos.get(activity.mode)).get("classWonderfulId"));
                break;
            default:
                break;
        }
    }
}
