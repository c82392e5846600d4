/*
 * A handler for UserRoleActivity that calls updateRightButton for every message, ignoring what and
 * obj.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class RoleHandler extends Handler {

    final UserRoleActivity activity;

    RoleHandler(UserRoleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        activity.updateRightButton();
    }

}
