/*
 * Click listener that hides the owning BabyCommentActivity's moreView, setting it to GONE so it
 * also stops taking layout space.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * 点击后隐藏更多视图
 */
class BabyCommentCloseListener implements View.OnClickListener {

	final BabyCommentActivity activity;

	BabyCommentCloseListener(BabyCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.moreView.setVisibility(View.GONE);
	}
}
