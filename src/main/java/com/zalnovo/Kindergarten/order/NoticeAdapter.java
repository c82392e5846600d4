/*
 * Binds each notice map to a list row showing the title, content, creation time and sender, with
 * the sender formatted into fromFormat. The flags arrive as strings: retreatFlag 1 marks the
 * notice as retracted and shows the retracted marker. A readFlag parsed as 0 makes notice_source
 * visible, but only for notices that are not retracted.
 */
package com.zalnovo.Kindergarten.order;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

class NoticeAdapter extends BaseListAdapter<HashMap<String, Object>> {
	final NoticeListFragment host;
	final String fromFormat;

	NoticeAdapter(NoticeListFragment noticeListFragment, Context context,
			int layoutId, List notices, String format) {
		super(context, layoutId, notices);
		host = noticeListFragment;
		fromFormat = format;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item,
			boolean hasItem) {
		// Example: readFlag "0" with retreatFlag "0" shows notice_source, while retreatFlag "1"
		// hides it whatever readFlag holds.
		boolean isRead = CommonData.parseIntOrZero(
				(String) item.get("readFlag")) == 0;
		boolean isCancel = CommonData.parseIntOrZero(
				(String) item.get("retreatFlag")) == 1;
		int position = holder.getPosition();
		// divider_first is shown only on the row at position 0, and common_item_from is always
		// shown.
		holder.setText(R.id.common_item_title,
				(String) item.get("noticeTitle"))
				.setText(R.id.common_item_content,
						(String) item.get("noticeContent"))
				.setTimeText(R.id.common_item_time,
						(String) item.get("createTime"))
				.setVisible(R.id.common_item_from, true)
				.setVisible(R.id.divider_first, position == 0)
				.setText(R.id.common_item_from,
						String.format(fromFormat, (String) item.get("from")))
				.setVisible(R.id.retreatFlag_state, isCancel)
				.setVisible(R.id.notice_source, isCancel ? !isCancel : isRead);
	}
}
