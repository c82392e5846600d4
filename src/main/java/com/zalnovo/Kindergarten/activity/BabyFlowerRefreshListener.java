/*
 * Click handler that reloads the baby flower list from the first page by calling loadFlowers with
 * "0" and the activity's current endTime.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class BabyFlowerRefreshListener implements View.OnClickListener {
    final BabyFlowerActivity activity;

    BabyFlowerRefreshListener(BabyFlowerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.loadFlowers("0", this.activity.endTime);
    }
}
