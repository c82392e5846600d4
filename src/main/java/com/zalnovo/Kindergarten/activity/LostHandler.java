/*
 * Handles messages for UtilityLostActivity. Every message updates the selected index, and what ==
 * 1 then opens the delete confirmation dialog.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class LostHandler extends Handler {

    final UtilityLostActivity activity;

    LostHandler(UtilityLostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        // obj must be an Integer in every message, because it is unboxed before what is checked.
        // Messages with other what values still change the selection.
        activity.selectedIndex = (Integer) message.obj;
        switch (message.what) {
            case 1:
                activity.showDialog("确定删除吗？", true);
                break;
        }
    }

}
