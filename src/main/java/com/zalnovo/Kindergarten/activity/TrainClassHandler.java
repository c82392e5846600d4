/*
 * Handler for course row actions. When arg1 is 1, it calls openCourseInfo with arg2 as the row
 * position. Other arg1 values do nothing, and what is never read.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class TrainClassHandler extends Handler {
    final UtilityTrainClassActivity activity;

    TrainClassHandler(UtilityTrainClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        int action = msg.arg1;
        int position = msg.arg2;
        switch (action) {
            case 1:
                this.activity.openCourseInfo(position);
            default:
        }
    }
}
