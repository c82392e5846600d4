/*
 * Long-click handler on the notice detail text view that passes its current text to AppUtils.copy.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.TextUtils;
import android.view.View;

import com.zalnovo.Kindergarten.util.AppUtils;

/**
 * 长按公告内容：复制到剪贴板。
 */
class ContentLongClickListener implements View.OnLongClickListener {

	final NoticeDetailsNewActivity activity;

	ContentLongClickListener(NoticeDetailsNewActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		CharSequence content = activity.contentView.getText();
		// Returning false for empty or null text leaves the long press unconsumed and copies
		// nothing; true marks the press as handled.
		if (TextUtils.isEmpty(content)) {
			return false;
		}
		AppUtils.copy(activity.context, content.toString());
		return true;
	}
}
