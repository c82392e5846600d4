/*
 * Tab click handler that starts the lost-and-found list over by clearing lastCreateTime to "0" and
 * then requesting the first page.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class LostFoundReloadTabListener implements View.OnClickListener {
    final UtilityLostActivity activity;

    LostFoundReloadTabListener(UtilityLostActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.lastCreateTime = "0";
        this.activity.loadRecords("0", this.activity.lastCreateTime, UrlConstants.lostFound);
    }
}
