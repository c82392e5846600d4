package com.zalnovo.Kindergarten.activity;

import android.view.View;

class ExchangeClickListener implements View.OnClickListener {
    final UserFlowerExchangeActivity activity;

    ExchangeClickListener(UserFlowerExchangeActivity act) {
        this.activity = act;
    }

    @Override
    public void onClick(View v) {
        // Same request as the retry button; both pass "0" and the activity's current lastTime.
        activity.loadExchanges("0", activity.lastTime,
                "http://app-server.example/app/Newuser/getConvert");
    }
}
