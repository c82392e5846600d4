/*
 * Friends' posts: gives CircleFragment the friends' post URL and the empty-state text.
 */
package com.zalnovo.Kindergarten.fragment;

import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 好友动态：好友发的帖子（需登录）
 */
public class SecondTabFragment extends CircleFragment {

	@Override
	protected String getListUrl() {
		return UrlConstants.friendBbs;
	}

	@Override
	protected String getEmptyText() {
		return "好友还没有发帖";
	}
}
