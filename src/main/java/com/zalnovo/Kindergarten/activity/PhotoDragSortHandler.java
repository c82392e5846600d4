/*
 * Main-thread handler for the drag-sort photo screen. Message what 0 marks the activity as edited;
 * every other code is ignored.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class PhotoDragSortHandler extends Handler {
    final SchoolPhotoDragSortActivity activity;

    PhotoDragSortHandler(SchoolPhotoDragSortActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch(msg.what) {
            case 0: {
                this.activity.edited = true;
                break;
            }
        }
    }
}
