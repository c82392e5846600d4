/*
 * Receives a date string from the base activity's date picker. It checks it with
 * AppUtils.parseDate before storing it in the activity's birthday field and label.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.Date;

/**
 * 宝宝信息编辑：选择生日，不能晚于今天
 */
class DatePickListener implements BaseActivity.DateSelectListener {
    final BabyInfoUpdateNewActivity activity;

    DatePickListener(BabyInfoUpdateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        Date da = AppUtils.parseDate(date);
        // Both an unparseable string (null result) and any instant after now show the error toast;
        // birthday and the label then keep their old values.
        if (da == null || da.getTime() > new Date().getTime()) {
            AppUtils.showToast(activity.context, activity.getString(R.string.birthday_error));
        } else {
            activity.birthday = date;
            activity.tv_babybirthday.setText(date);
        }
    }
}
