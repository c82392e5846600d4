package com.zalnovo.Kindergarten.activity;

import android.view.View;

class LostFoundReloadTabListener implements View.OnClickListener {
    final UtilityLostActivity activity;

    LostFoundReloadTabListener(UtilityLostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Resets the paging cursor first, so loadRecords receives "0" for both time arguments.
        this.activity.endTime = "0";
        this.activity.loadRecords("0", this.activity.endTime, "http://api.example/app/Kindgarten/lostFound");
    }
}
