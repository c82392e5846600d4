/*
 * List adapter that fills one row per course entry from a HashMap. It reads the weekday label, a
 * date label and the course text, and shows "无" when the text is empty. It splits the date label
 * at its last "-" into a day part and a year-month part. It paints the row with day_color when the
 * label equals AppUtils.getToday(), and white otherwise.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.HashMap;
import java.util.List;

/**
 * 课程列表适配器
 */
class SchoolCourseAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final SchoolCourseActivity activity;

    SchoolCourseAdapter(SchoolCourseActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> data) {
        super(context, layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder viewHolder, HashMap<String, Object> item, boolean hasItem) {
        // Rows without an item are left untouched.
        if (!hasItem) {
            return;
        }
        String weekLabel = (String) item.get("dayWord");
        String timeLabel = (String) item.get("dayTime");
        String courseText = (String) item.get("content");
        if (TextUtils.isEmpty(courseText)) {
            courseText = "无";
        }
        String dayOfMonth = "";
        String yearMonth = "";
        viewHolder.setText(R.id.common_item_content, courseText)
                .setText(R.id.date_week, weekLabel);
        if (!TextUtils.isEmpty(timeLabel)) {
            // The label splits at its last "-". For a 10-character label whose last "-" is at
            // index 7, the day is the last two characters and the year-month is the first seven.
            int index = timeLabel.lastIndexOf("-");
            // With no "-", index is -1. The day becomes the whole label, and substring(0, -1) then
            // throws. That exception is caught here, so yearMonth stays "".
            try {
                dayOfMonth = timeLabel.substring(index + 1);
                yearMonth = timeLabel.substring(0, index);
                if (!TextUtils.isEmpty(dayOfMonth)) {
                    viewHolder.setText(R.id.date_day, dayOfMonth);
                }
                if (!TextUtils.isEmpty(yearMonth)) {
                    viewHolder.setText(R.id.date_month, yearMonth);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This runs after the try and sets both fields again, empty values included, so a
            // failed split still overwrites what the row showed before.
            viewHolder.setText(R.id.date_day, dayOfMonth)
                    .setText(R.id.date_month, yearMonth);
            // The match is on the whole label string, so only an exact string match with today's
            // value gets the highlight colour.
            if (AppUtils.getToday().equals(timeLabel)) {
                viewHolder.setBackgroundColor(R.id.group_view, context.getResources().getColor(R.color.day_color));
            } else {
                viewHolder.setBackgroundColor(R.id.group_view, context.getResources().getColor(R.color.white));
            }
        }
    }
}
