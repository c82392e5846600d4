/*
 * Takes an age in months, passed as msg.what, turns it into a screen title, and loads the intro
 * list for that month count.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class ParentingAgeHandler extends Handler {

    final ParentingDetailActivity activity;

    ParentingAgeHandler(ParentingDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // For example, 30 gives "2岁6个月", and 24 gives just "2岁" because the month part is dropped
        // when it is 0. "宝宝" is appended in both cases.
        int monthsTotal = msg.what;
        int year = monthsTotal / 12;
        int months = monthsTotal % 12;
        String age = year + "岁" + months + "个月";
        age = months == 0 ? year + "岁" : age;
        age += "宝宝";

        activity.setTitle(age);

        // The list is requested with the total month count as a string, not with the formatted
        // title.
        activity.loadIntroList(msg.what + "");
    }
}
