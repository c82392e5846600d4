/*
 * Opens the comment menu on any long press and returns true, which marks the event consumed so the
 * normal item click does not also run.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 成长记录详情：长按评论弹出菜单
 */
class CommentItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final BabyGrowthDetailActivity activity;

	CommentItemLongClickListener(BabyGrowthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		activity.showCommentMenu(position);
		return true;
	}
}
