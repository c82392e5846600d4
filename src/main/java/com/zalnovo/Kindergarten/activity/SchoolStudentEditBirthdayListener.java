/*
 * Birthday picker callback for the student form. A date later than the current time is rejected
 * with an error toast; any other date is written into birthdayText.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.Date;

class SchoolStudentEditBirthdayListener implements BaseActivity.DateSelectListener {
    final SchoolStudentEditActivity activity;

    SchoolStudentEditBirthdayListener(SchoolStudentEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        // Now minus the parsed date is negative only for future dates. E.g. a date one day ahead
        // gives about -86,400,000 ms and is rejected.
        if (new Date().getTime() - AppUtils.parseDate(date).getTime() < 0) {
            AppUtils.showToast(this.activity.activityContext, this.activity.getString(R.string.birthday_error));
        } else {
            this.activity.birthdayText.setText(date);
        }
    }
}
