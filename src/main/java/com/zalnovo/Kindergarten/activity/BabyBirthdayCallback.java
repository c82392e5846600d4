/*
 * Handles a picked birthday on the baby info edit screen. A date later than now is rejected with a
 * toast. Otherwise the date is stored, written into the second info row, the list is redrawn and
 * the save button is enabled.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.Date;
import java.util.HashMap;

class BabyBirthdayCallback implements BaseActivity.DateSelectListener {
    final BabyInfoUpdateActivity activity;

    BabyBirthdayCallback(BabyInfoUpdateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDateSelected(String date) {
        Date da = AppUtils.parseDate(date);
        // A negative difference means the picked date is in the future; a date equal to now is
        // accepted.
        if ((new Date().getTime() - da.getTime()) < 0) {
            AppUtils.showToast(activity.context, activity.getString(R.string.birthday_error));
        } else {
            activity.birthday = date;
            ((HashMap) activity.infoItems.get(1)).put("content", date);
            activity.infoAdapter.setData(activity.infoItems);
            activity.infoAdapter.notifyDataSetChanged();
            activity.setRightClickable(true);
        }
    }
}
