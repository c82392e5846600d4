/*
 * Looks up the author of the tapped comment in activity.comments and compares it with the userId
 * saved in preferences: a match opens the menu, anything else starts a reply.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 成长记录详情：点击自己的评论弹出菜单（复制、删除），点击别人的评论进行回复
 */
class CommentItemClickListener implements AdapterView.OnItemClickListener {

	final BabyGrowthDetailActivity activity;

	CommentItemClickListener(BabyGrowthDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String userId = (String) activity.comments.get(position).get("userId");
		String myUserId = activity.preferences.getString("userId");
		// With no saved userId, every comment is treated as someone else's.
		if (myUserId != null && myUserId.equals(userId)) {
			activity.showCommentMenu(position);
		} else {
			activity.replyComment(position);
		}
	}
}
