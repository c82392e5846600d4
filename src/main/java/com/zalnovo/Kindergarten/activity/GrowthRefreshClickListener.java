/*
 * Reloads the growth record list on click. The activity's cursor time is reset to "0", then the
 * record list is fetched with "0" as both leading arguments.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class GrowthRefreshClickListener implements View.OnClickListener {
    final BabyGrowthNewActivity activity;

    GrowthRefreshClickListener(BabyGrowthNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cursorTime = "0";
        activity.fetchRecords("0", activity.cursorTime, UrlConstants.getRecordList);
    }
}
