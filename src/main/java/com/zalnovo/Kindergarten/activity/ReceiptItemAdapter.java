/*
 * Binds each read-receipt record to a row of UserNoticeReceiptActivity's list. Each row shows the
 * name, the readTime, and exactly one of the read and unread markers.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class ReceiptItemAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final UserNoticeReceiptActivity activity;
    ReceiptItemAdapter(UserNoticeReceiptActivity act, Context context, int layoutResId, List<HashMap<String, Object>> data) {
        super(context, layoutResId, data);
        this.activity = act;
    }

    @Override
    protected void convert(ViewHolder helper, HashMap<String, Object> item, boolean hasItem) {
        // Only a stauts value that parses to 1 counts as read. "0" or any other number shows the
        // unread marker instead.
        boolean isRead = CommonData.parseIntOrZero((String)item.get("stauts")) == 1;
        if (hasItem) {
            helper.setText(R.id.common_item_title, (String)item.get("name"))
                    .setTimeText(R.id.common_item_time, (String)item.get("readTime"))
                    .setVisible(R.id.state_read, isRead)
                    .setVisible(R.id.state_unread, !isRead);
        }
    }
}
