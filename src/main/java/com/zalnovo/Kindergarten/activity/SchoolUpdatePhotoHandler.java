/*
 * Main-thread handler for photo item actions. Every message first stores arg1 as the activity's
 * position. what 0 starts a delete, and what 1 just marks the photo set as changed.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class SchoolUpdatePhotoHandler extends Handler {
    final SchoolUpdatePhotoActivity activity;

    SchoolUpdatePhotoHandler(SchoolUpdatePhotoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Position is stored for every message code, so a later delete uses the index from the
        // most recent message.
        this.activity.position = Integer.valueOf(msg.arg1);
        switch(msg.what) {
            case 0: {
                // Mode 0 is chosen for local photos and mode 1 for remote ones. canExit is cleared
                // before the delete confirmation opens.
                if (this.activity.isLocal) {
                    this.activity.mode = 0;
                } else {
                    this.activity.mode = 1;
                }
                this.activity.canExit = false;
                this.activity.showDialog("确定删除吗？", true);
                break;
            }
            case 1: {
                this.activity.hasChanged = true;
                break;
            }
        }
    }
}
