/*
 * Refresh click handler that reloads the flower list from the start, calling loadFlowers with "0",
 * the activity's lastTime and the getFlowerList URL.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class UserFlowerRefreshListener implements View.OnClickListener {
    final UserFlowerActivity activity;

    UserFlowerRefreshListener(UserFlowerActivity userFlowerActivity) {
        this.activity = userFlowerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadFlowers("0", this.activity.lastTime, UrlConstants.getFlowerList);
    }
}
