/*
 * Binds one notice map per row: it sets the title, content, sender through fromFormat and time,
 * then the read and retreat badges and a source icon. The flag values arrive as strings and are
 * parsed with parseIntOrZero before use.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class NoticeListAdapter extends BaseListAdapter<HashMap<String, Object>> {

    final NoticeActivity activity;
    final String fromFormat;

    NoticeListAdapter(NoticeActivity activity, Context context, int layoutResId, List<HashMap<String, Object>> initData, String fromFormat) {
        super(context, layoutResId, initData);
        this.activity = activity;
        this.fromFormat = fromFormat;
    }

    @Override
    protected void convert(ViewHolder viewHolder, HashMap<String, Object> data, boolean hasItem) {
        // isRead is true when readFlag parses to 0, and isBack is true when retreatFlag parses to
        // 1.
        boolean isRead = CommonData.parseIntOrZero((String) data.get("readFlag")) == 0;
        int source = CommonData.parseIntOrZero((String) data.get("source"));
        boolean isBack = CommonData.parseIntOrZero((String) data.get("retreatFlag")) == 1;
        // The state badge shows only for notices that are not retreated and have isRead true, and
        // the retreat badge only for retreated ones, so the two are never visible together.
        viewHolder.setText(R.id.common_item_title, (String) data.get("noticeTitle")).setText(R.id.common_item_content, (String) data.get("noticeContent")).setText(R.id.common_item_from, String.format(fromFormat, (String) data.get("from"))).setTimeText(R.id.common_item_time, (String) data.get("createTime")).setVisible(R.id.common_item_state, !isBack && isRead).setVisible(R.id.retreatFlag_state, isBack);
        int colorResId;
        // source 0 picks the edu drawable and 1 the school drawable. 2 and any other value pick
        // the system drawable, so a source of 5 also shows the system icon.
        switch (source) {
            case 0:
                colorResId = R.drawable.notice_source_edu;
                break;
            case 1:
                colorResId = R.drawable.notice_source_school;
                break;
            case 2:
            default:
                colorResId = R.drawable.notice_source_system;
                break;
        }
        viewHolder.setImageResource(R.id.notice_source, colorResId);
    }
}
