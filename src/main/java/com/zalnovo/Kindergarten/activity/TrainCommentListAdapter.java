/*
 * Binds each comment of a course into the full comment list: the name, the content, a rating from
 * the "score" string and the creation date shown as yyyy.MM.dd.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.HashMap;
import java.util.List;

class TrainCommentListAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final UtilityTrainCommentListActivity activity;

    TrainCommentListAdapter(UtilityTrainCommentListActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> datas) {
        super(context, layoutResId, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
        // Rows are filled only when item != null. Score is passed as a string to
        // setRatingText, and the date is shown as yyyy.MM.dd.
        if (hasItem) {
            // The score string goes straight to setRatingText without being parsed to an int here.
            // No row gets a header, unlike the course info list.
            holder.setText(R.id.name, (String) item.get("userName")).setText(R.id.content, (String) item.get("content")).setRatingText(R.id.rb_ratingbar, (String) item.get("score")).setText(R.id.time, AppUtils.formatDate((String) item.get("createTime"), "yyyy.MM.dd"));
        }
    }
}
