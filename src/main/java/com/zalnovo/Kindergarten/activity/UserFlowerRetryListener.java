/*
 * Retry click handler that reloads the flower list from the start like the refresh listener and
 * also calls refreshFlowerInfo, so both the list and the flower info are requested again.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class UserFlowerRetryListener implements View.OnClickListener {
    final UserFlowerActivity activity;

    UserFlowerRetryListener(UserFlowerActivity userFlowerActivity) {
        this.activity = userFlowerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadFlowers("0", this.activity.lastTime, UrlConstants.getFlowerList);
        this.activity.refreshFlowerInfo();
    }
}
