/*
 * Checks a picked birth date for the growth tool. The age in 30-day months must be between 24 and
 * 83; outside that range a hint toast is shown and nothing changes. Inside the range, the month
 * count and the date are shown and saved to preferences.
 */
package com.zalnovo.Kindergarten.activity;

import android.widget.Toast;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.Date;

class GrowthDateListener implements BaseActivity.DateSelectListener {

    final PracticalToolGrowthActivity activity;

    GrowthDateListener(PracticalToolGrowthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        Date d1 = AppUtils.parseDate(date);
        Date d2 = new Date();
        // This is the number of whole days elapsed, with partial days dropped by integer division.
        long interval = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);

        // 二十四到八十三个月
        if ((int) (interval / 30) < 24 || (int) (interval / 30) > 83) {
            Toast.makeText(
                    activity.context,
                    activity.getString(R.string.parenting_age_hint),
                    Toast.LENGTH_LONG).show();
        } else {
            // For example, 1000 days gives 33 months. The month count is saved under "growtMonth"
            // next to the date under "growthTime".
            activity.months = (int) (interval / 30);
            activity.birthdayView.setText(date);

            activity.preferences.putString("growthTime",
                    date);
            activity.preferences.putInt("growtMonth", activity.months);
        }
    }
}
