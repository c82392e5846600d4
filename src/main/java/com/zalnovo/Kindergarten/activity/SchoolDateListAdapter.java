/*
 * List adapter for dated course or recipe entries in SchoolDateListActivity. Each row shows the
 * entry's Name and its showTime. The showTime header is visible only when it differs from the
 * previous row's. A selection marker follows the activity's selectMode and the entry's "select"
 * flag, and an icon comes from the entry's "type". The text colour is dimmed when the icon kind
 * differs from the activity's type.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.text.TextUtils;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

/**
 * 课程、食谱列表适配器
 */
class SchoolDateListAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final SchoolDateListActivity activity;

    SchoolDateListAdapter(SchoolDateListActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> data) {
        super(context, layoutResId, data);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder viewHolder, HashMap<String, Object> item, boolean hasItem) {
        // The row position is used to read the previous and current entries straight from
        // activity.dateList. That list must therefore stay in step, index for index, with the
        // items this adapter shows.
        int pos = viewHolder.getPosition();
        int imgType = CommonData.parseIntOrZero((String) item.get("type"));
        String subject = (String) item.get("Name");
        String date = (String) item.get("showTime");

        viewHolder.setText(R.id.date_content, subject)
                .setText(R.id.date_month, date);
        date = (String) item.get("showTime");
        String date1 = null;
        // The first row compares against "", so its header is shown whenever its showTime is
        // non-empty.
        if (pos - 1 >= 0) {
            date1 = (String) activity.dateList.get(pos - 1).get("showTime");
        } else {
            date1 = "";
        }
        // For showTime values X, X, Y, the header shows on rows 0 and 2 and is hidden on row 1.
        // The result is one header per run of equal dates. A null showTime never equals date1, so
        // its header is visible.
        if (!date1.equals(date)) {
            viewHolder.setVisible(R.id.date_month, true);
        } else {
            viewHolder.setVisible(R.id.date_month, false);
        }
        // 是否是选择状态
        viewHolder.setVisible(R.id.select_state, activity.selectMode);
        String selectValue = (String) activity.dateList.get(pos).get("select");
        // Only the string "1" counts as selected. A missing or other value clears the marker.
        if (!TextUtils.isEmpty(selectValue) && selectValue.equals("1")) {
            viewHolder.setSelected(R.id.select_state, true);
        } else {
            viewHolder.setSelected(R.id.select_state, false);
        }
        // Grey is set first as the default, so a row reused from a dimmed one does not keep
        // hint_grey.
        viewHolder.setTextColor(R.id.date_content, activity
                .getResources().getColor(R.color.grey));
        // Type 0 gets the image icon and is dimmed when activity.type is 1. Type 1 gets the text
        // icon and is dimmed when activity.type is 0. Any other type sets no icon.
        if (imgType == 0) {
            viewHolder.setImageResource(R.id.image_state, R.drawable.school_icon_image);
            if (activity.type == 1) {
                viewHolder.setTextColor(R.id.date_content, activity.getResources().getColor(R.color.hint_grey));
            }
        } else if (imgType == 1) {
            viewHolder.setImageResource(R.id.image_state, R.drawable.school_icon_text);
            if (activity.type == 0) {
                viewHolder.setTextColor(R.id.date_content, activity.getResources().getColor(R.color.hint_grey));
            }
        }
    }
}
