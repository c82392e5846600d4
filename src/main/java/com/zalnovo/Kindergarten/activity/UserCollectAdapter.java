/*
 * Binds each saved collection map to a row that reuses the article layout: title, brief, formatted
 * time and a thumbnail loaded with the activity's image options, with the read count field
 * emptied.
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

class UserCollectAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final UserCollectActivity activity;

    UserCollectAdapter(UserCollectActivity userCollectActivity, Context context, int layoutId, List<HashMap<String, Object>> listData) {
        super(context, layoutId, listData);
        this.activity = userCollectActivity;
    }

    @Override
    protected void convert(ViewHolder helper, HashMap<String, Object> item, boolean hasItem) {
        // The row is bound only when item != null.
        if (hasItem) {
            // The image path passes through toBigOrSmallUrl with false before it is loaded.
            String urlName = (String) item.get("imagePath");
            urlName = CommonData.toBigOrSmallUrl(false, urlName);

            // The read count is set to empty text, and the date comes from the "time" key, where
            // the teacher list reads "createTime".
            helper.setText(R.id.common_item_title, (String) item.get("title")).setText(R.id.common_item_content, (String) item.get("brief"))
                    .setText(R.id.teacher_time, AppUtils.formatDate((String) item.get("time")))
                    .setText(R.id.tv_read_count, "").setImageUrl(R.id.photo, urlName,this.activity.options);
        }
    }
}
