/*
 * Item click handler that passes the tapped index unchecked to NoticeDetailsNewActivity.playFile,
 * so the index must match the attachment list the activity holds.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点击公告的附件：下载后打开。
 */
class FileItemClickListener implements AdapterView.OnItemClickListener {

	final NoticeDetailsNewActivity activity;

	FileItemClickListener(NoticeDetailsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.playFile(position);
	}
}
