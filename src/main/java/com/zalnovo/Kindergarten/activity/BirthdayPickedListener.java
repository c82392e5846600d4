/*
 * Handles a birthday picked on the parenting screen: it stores the raw date string on the
 * activity, works out the age in 30-day months, and shows a toast with either the day count or the
 * date.
 */
package com.zalnovo.Kindergarten.activity;

import java.util.Date;

import com.zalnovo.Kindergarten.util.AppUtils;

class BirthdayPickedListener implements BaseActivity.DateSelectListener {

    final ParentingActivity activity;

    BirthdayPickedListener(ParentingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        activity.birthday = date;
        Date d1 = AppUtils.parseDate(date);
        Date d2 = new Date();
        // This counts whole days since the picked date, and integer division drops any partial
        // day. For example, 900 days gives 30 months, which is in range, and 600 days gives 20
        // months, which is out of range. A future date gives a negative count, which takes the
        // out-of-range branch.
        long interval = (d2.getTime() - d1.getTime()) / (1000 * 60 * 60 * 24);

        // 二十四到八十三个月
        if ((int) (interval / 30) < 24 || (int) (interval / 30) > 83) {
            AppUtils
                    .showToast(activity.context, "days==" + (int) ((interval)));
        } else {
            AppUtils.showToast(activity.context, "time==" + date);
        }
    }
}
