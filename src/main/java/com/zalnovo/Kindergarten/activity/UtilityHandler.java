/*
 * A handler tied to UtilityListActivity that only passes messages to the base Handler, so posted
 * messages have no effect beyond that.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class UtilityHandler extends Handler {

    final UtilityListActivity activity;

    UtilityHandler(UtilityListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
    }
}
