/*
 * Binds notice rows with title, content, sender and time, and a divider only above the first row.
 * The withdrawn and unread marks are derived from noticeState and read, and a withdrawn notice
 * never shows the unread mark.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import java.util.HashMap;
import java.util.List;

/**
 * 公告消息列表的适配器(NoticeMessageActivity)：标题、内容、发布人、时间，
 * 未读的显示标记，noticeState为2(已撤回)的显示撤回标记。
 */
class NoticeMessageAdapter extends BaseListAdapter<HashMap<String, Object>> {
    final NoticeMessageActivity activity;

    NoticeMessageAdapter(NoticeMessageActivity noticeMessageActivity, Context context, int layoutId,
            List<HashMap<String, Object>> notices) {
        super(context, layoutId, notices);
        activity = noticeMessageActivity;
    }

    @Override
    protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
        // noticeState arrives as a string and is converted by CommonUtils2.toInt before the
        // comparison.
        boolean isWithdrawn = CommonUtils2.toInt((String) item.get("noticeState")) == 2;
        // "read" 为 "1" 时已读，markRead 会写入它
        boolean isRead = "1".equals(item.get("read"));
        // For example, state 2 with no read key shows only the withdrawn mark, while state 1 with
        // no read key shows the unread mark.
        holder.setText(R.id.common_item_title, (String) item.get("noticeTitle"))
                .setText(R.id.common_item_content, (String) item.get("noticeContent"))
                .setText(R.id.common_item_from, (String) item.get("noticeFrom"))
                .setTimeText(R.id.common_item_time, (String) item.get("noticeTime"))
                .setVisible(R.id.divider_first, holder.getPosition() == 0)
                .setVisible(R.id.retreatFlag_state, isWithdrawn)
                .setVisible(R.id.notice_source, !isWithdrawn && !isRead);
    }
}
