/*
 * Accepts a picked birth date for the vaccine tool unless it lies in the future. A future date
 * shows the birthday error toast. Otherwise the date is shown, kept on the activity and saved
 * under "vaccineTime".
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.Date;

class VaccineDateListener implements BaseActivity.DateSelectListener {

    final PracticalToolVaccineActivity activity;

    VaccineDateListener(PracticalToolVaccineActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        Date d1 = AppUtils.parseDate(date);
        Date d2 = new Date();
        // This is raw milliseconds, and only its sign is used, so no conversion to days is done.
        long interval = (d2.getTime() - d1.getTime());

        // A negative value means the picked date is after now; in that case the view, field and
        // preference are left unchanged.
        if (interval < 0) {
            AppUtils.showToast(activity.context, activity.getString(R.string.birthday_error));
        } else {
            activity.birthdayView.setText(date);
            activity.birthday = date;
            activity.preferences.putString("vaccineTime", date);
        }
    }
}
