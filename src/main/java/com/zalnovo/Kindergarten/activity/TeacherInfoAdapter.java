/*
 * Binds each teacher article map to a list row: title, brief, formatted creation date, a read
 * count label and a thumbnail loaded with the activity's image options.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class TeacherInfoAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final TeacherInfoActivity activity;

    TeacherInfoAdapter(TeacherInfoActivity teacherInfoActivity, Context context, int layoutId, List<HashMap<String, Object>> listData) {
        super(context, layoutId, listData);
        this.activity = teacherInfoActivity;
    }

    @Override
    protected void convert(ViewHolder helper,
                           HashMap<String, Object> item, boolean hasItem) {
        // The row is bound only when item != null.
        if (hasItem) {
            // The image path goes through toBigOrSmallUrl with false before it is loaded; every
            // value read from the map must be a String or its cast throws.
            String imagePath = CommonData.toBigOrSmallUrl(false, (String) item.get("imagePath"));

            // A missing viewNum shows as "null" after the read label because of string
            // concatenation.
            helper.setText(R.id.common_item_title, (String) item.get("title")).setText(R.id.common_item_content, (String) item.get("brief"))
                    .setText(R.id.teacher_time, AppUtils.formatDate((String) item.get("createTime")))
                    .setText(R.id.tv_read_count, "阅读:" + (String) item.get("viewNum")).setImageUrl(R.id.photo, imagePath,this.activity.options);
        }
    }
}
