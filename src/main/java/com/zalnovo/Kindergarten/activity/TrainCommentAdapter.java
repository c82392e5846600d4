/*
 * Binds course comments into a list. Each row shows the commenter's name, the text, the date as
 * yyyy.MM.dd, and a star rating parsed from the "score" string. The first row also shows an
 * all-comments header with the activity's commentNum, and clicking that header opens the full
 * comment list for the course.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.HashMap;
import java.util.List;

class TrainCommentAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final UtilityTrainClassInfoActivity activity;

    TrainCommentAdapter(UtilityTrainClassInfoActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> datas) {
        super(context, layoutResId, datas);
        this.activity = activity;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
        // Rows are filled only when item != null. "score" must be an integer string, or
        // binding throws NumberFormatException.
        if (hasItem) {
            holder.setText(R.id.name, (String) item.get("userName")).setText(R.id.content, (String) item.get("content")).setText(R.id.time, AppUtils.formatDate((String) item.get("createTime"), "yyyy.MM.dd")).setRating(R.id.rb_ratingbar, (float) Integer.valueOf((String) item.get("score")).intValue());
            if (holder.getPosition() == 0) {
                holder.setVisible(R.id.all_comment, true);
                // With commentNum 12 the header reads 评价(12). The count is whatever the comment
                // callback last stored.
                holder.setText(R.id.tv_all_comment, "评价(" + this.activity.commentNum + ")");
            } else {
                holder.setVisible(R.id.all_comment, false);
            }
        }
        // The click listener is attached on every bind, even when the row has no item. The header
        // is visible only on row 0.
        holder.setOnClickListener(R.id.all_comment, new TrainCommentOpenListener(this));
    }
}
