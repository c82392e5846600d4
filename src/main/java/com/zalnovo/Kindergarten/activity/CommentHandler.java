/*
 * Routes a comment-menu choice to the activity's copy step or its delete-confirm step.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 成长记录详情：评论菜单的选择结果，obj为评论的位置。101复制，102删除
 */
class CommentHandler extends Handler {

	final BabyGrowthDetailActivity activity;

	CommentHandler(BabyGrowthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Unboxed before the switch, so every message needs an Integer obj, even one with an
		// unknown code.
		int position = (Integer) msg.obj;
		switch (msg.what) {
		case 101: // 复制
			activity.copyComment(position);
			break;
		case 102: // 删除
			activity.confirmDeleteComment(position);
			break;
		default:
			break;
		}
	}
}
