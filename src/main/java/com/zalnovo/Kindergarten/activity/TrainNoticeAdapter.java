/*
 * Binds notices into list rows. Each row gets the title, the content, the sender run through
 * titleFormat, the creation time, an unread-state marker, a retreat marker and an icon chosen by
 * the notice source.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class TrainNoticeAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final UtilityTrainDetailActivity activity;
    /**
     * Format applied to the "from" value. For example, a format of "From %s" with "school" gives
     * "From school".
     */
    final String titleFormat;

    TrainNoticeAdapter(UtilityTrainDetailActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> datas, String titleFormat) {
        super(context, layoutResId, datas);
        this.activity = activity;
        this.titleFormat = titleFormat;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
        int iconResId;
        boolean readFlag;
        boolean recoverFlag;
        // A parsed readFlag of 0 makes readFlag true, which is what lets the common_item_state
        // marker show.
        if (CommonData.parseIntOrZero((String) item.get("readFlag")) == 0) {
            readFlag = true;
        } else {
            readFlag = false;
        }
        int source = CommonData.parseIntOrZero((String) item.get("source"));
        // Only a parsed retreatFlag of exactly 1 sets recoverFlag.
        if (CommonData.parseIntOrZero((String) item.get("retreatFlag")) == 1) {
            recoverFlag = true;
        } else {
            recoverFlag = false;
        }
        // The state marker shows only when recoverFlag is false and readFlag is true. For example,
        // readFlag "0" with retreatFlag "1" shows only retreatFlag_state.
        holder.setText(R.id.common_item_title, (String) item.get("noticeTitle")).setText(R.id.common_item_content, (String) item.get("noticeContent")).setText(R.id.common_item_from, String.format(this.titleFormat, new Object[]{(String) item.get("from")})).setTimeText(R.id.common_item_time, (String) item.get("createTime")).setVisible(R.id.common_item_state, !recoverFlag ? readFlag : false).setVisible(R.id.retreatFlag_state, recoverFlag);
        // Sources 0, 1 and 2 pick separate icons. Any other value, such as 5, falls back to the
        // system icon, the same one as 2.
        switch (source) {
            case 0:
                iconResId = R.drawable.notice_source_edu;
                break;
            case 1:
                iconResId = R.drawable.notice_source_school;
                break;
            case 2:
                iconResId = R.drawable.notice_source_system;
                break;
            default:
                iconResId = R.drawable.notice_source_system;
                break;
        }
        holder.setImageResource(R.id.notice_source, iconResId);
    }
}
