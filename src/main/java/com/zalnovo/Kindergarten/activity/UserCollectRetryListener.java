/*
 * Retry click handler making the same call as the refresh listener: loadCollections with "0" and
 * the activity's lastTime.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class UserCollectRetryListener implements View.OnClickListener {
    final UserCollectActivity activity;

    UserCollectRetryListener(UserCollectActivity userCollectActivity) {
        this.activity = userCollectActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadCollections("0", this.activity.lastTime);
    }
}
