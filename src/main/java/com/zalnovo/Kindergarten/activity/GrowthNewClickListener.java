/*
 * Click handler that opens the growth screen's popup menu, with no checks of its own.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class GrowthNewClickListener implements View.OnClickListener {
    final BabyGrowthNewActivity activity;

    GrowthNewClickListener(BabyGrowthNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showPopup();
    }
}
