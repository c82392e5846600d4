/*
 * Refresh click handler that reloads collections from the start by calling loadCollections with
 * "0" and the activity's lastTime.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class UserCollectRefreshListener implements View.OnClickListener {
    final UserCollectActivity activity;

    UserCollectRefreshListener(UserCollectActivity userCollectActivity) {
        this.activity = userCollectActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadCollections("0", this.activity.lastTime);
    }
}
