/*
 * Shows one user's posts or replies in a CircleFragment list. newInstance stores the list type,
 * user type, other-profile flag and user id in the arguments Bundle, and the overridden hooks read
 * them back. From them the hooks build the getUserBbsList request and the empty-list text.
 */
package com.zalnovo.Kindergarten.fragment;

import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 某个用户的帖子（type 0 发帖）或回帖（type 1）列表
 */
public class private_questions_fragment extends CircleFragment {
	/** 用户的帖子/回帖列表 */
	public static final String getUserBbsList = UrlConstants.BASE_APP_URL
			+ "bbs/getUserBbsList";

	private static final String ARG_TYPE = "type";
	private static final String ARG_USER_TYPE = "user_type";
	private static final String ARG_OTHER = "is_other";
	private static final String ARG_USER_ID = "userId";

	/**
	 * @param type 0 发帖，1 回帖
	 * @param userType 用户身份（随请求发给服务器）
	 * @param isOther 是否为别人的主页（影响空列表的提示）
	 * @param userId 用户id
	 */
	public static private_questions_fragment newInstance(int type, int userType,
			boolean isOther, String userId) {
		private_questions_fragment fragment = new private_questions_fragment();
		Bundle args = new Bundle();
		args.putInt(ARG_TYPE, type);
		args.putInt(ARG_USER_TYPE, userType);
		args.putBoolean(ARG_OTHER, isOther);
		args.putString(ARG_USER_ID, userId);
		fragment.setArguments(args);
		return fragment;
	}

	private int listType() {
		// Missing arguments fall back to type 0, which is posts.
		return getArguments() != null ? getArguments().getInt(ARG_TYPE) : 0;
	}

	@Override
	protected String getListUrl() {
		return getUserBbsList;
	}

	@Override
	protected void putParams(RequestParams params) {
		Bundle args = getArguments();
		// Without arguments, no user or type parameters are added to the request.
		if (args != null) {
			params.put("otherUserId", args.getString(ARG_USER_ID));
			// Type and user type are sent as strings, e.g. type 1 becomes "1".
			params.put("bbsType", String.valueOf(args.getInt(ARG_TYPE)));
			params.put("userType", String.valueOf(args.getInt(ARG_USER_TYPE)));
		}
	}

	@Override
	protected String getEmptyText() {
		boolean other = getArguments() != null && getArguments().getBoolean(ARG_OTHER);
		String who = other ? "TA" : "你";
		// Example: isOther true and type 1 give "TA还没有回帖". Any type other than 1 is treated as
		// posts.
		return listType() == 1 ? who + "还没有回帖" : who + "还没有发帖";
	}
}
