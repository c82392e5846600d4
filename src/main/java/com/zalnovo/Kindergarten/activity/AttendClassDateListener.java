/*
 * Reacts to a date picked on the attend-class screen. A date before the current moment is stored
 * and triggers a reload for that date, and any other date only shows the utility_select_prompt
 * toast.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.Date;

class AttendClassDateListener implements BaseActivity.DateSelectListener {

    final UtilityAttendClassActivity activity;

    AttendClassDateListener(UtilityAttendClassActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        Date timeDate = AppUtils.parseDate(date);
        // The parsed date is compared with the current instant, so a rejected date leaves the
        // stored date and the loaded data unchanged.
        if (timeDate.before(new Date())) {
            activity.setDate(date);
            activity.loadAttend(date);
        } else {
            AppUtils.showToast(activity.context, activity.getString(R.string.utility_select_prompt));
        }
    }

}
