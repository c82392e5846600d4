/*
 * Binds notice records, held as string-keyed maps, to rows of UserNoticeActivity's list. Each row
 * shows the noticeTitle, the createTime, and two badges whose visibility follows the receiptFlag
 * and retreatFlag fields.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class NoticeItemAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final UserNoticeActivity activity;
    NoticeItemAdapter(UserNoticeActivity act, Context context, int layoutResId, List<HashMap<String, Object>> data) {
        super(context, layoutResId, data);
        this.activity = act;
    }

    @Override
    protected void convert(ViewHolder helper, HashMap<String, Object> item, boolean hasItem) {
        // A badge counts as set only when its field parses to exactly 1. So "1" shows the badge,
        // while "0" or "2" hides it.
        boolean receiptFlag = CommonData.parseIntOrZero((String)item.get("receiptFlag")) == 1;
        boolean retreatFlag = CommonData.parseIntOrZero((String)item.get("retreatFlag")) == 1;
        // Both flags are always computed but applied only when item != null.
        if (hasItem) {
            // The title and time are cast to String, so a map value of another type throws
            // ClassCastException here.
            helper.setText(R.id.common_item_title, (String)item.get("noticeTitle"))
                    .setTimeText(R.id.common_item_time, (String)item.get("createTime"))
                    .setVisible(R.id.common_item_state, receiptFlag)
                    .setVisible(R.id.retreatFlag_state, retreatFlag);
        }
    }
}
