/*
 * Passes the selected tab index on the friends screen straight to the activity's showFragment,
 * with no mapping in between.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.viewpager.TabLineIndicator;

/**
 * 我的好友页面tab切换：显示对应的Fragment
 */
class TabSelectListener2 implements TabLineIndicator.TabSelectedListener {

	final UserMyFriendActivity activity;

	TabSelectListener2(UserMyFriendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabSelected(int position) {
		activity.showFragment(position);
	}
}
