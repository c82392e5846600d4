package com.zalnovo.Kindergarten.activity;

import android.view.View;

class UserFlowerRetryListener implements View.OnClickListener {
    final UserFlowerActivity activity;

    UserFlowerRetryListener(UserFlowerActivity userFlowerActivity) {
        this.activity = userFlowerActivity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadFlowers("0", this.activity.lastTime, "http://app-server.example/app/Newuser/getFlowerList");
        // Retry also refreshes the flower info, which the refresh listener does not.
        this.activity.refreshFlowerInfo();
    }
}
