/*
 * Result callback for accepting one friend request. It keeps the request map itself rather than
 * its index, so the fragment can remove exactly that row even if other rows moved meanwhile.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

import java.util.HashMap;

/**
 * 同意好友申请的回调：成功后从申请列表中去掉这一行
 */
class FriendAcceptCallback extends ResultCallback {

	final FriendRequestFragment fragment;
	final HashMap<String, Object> request;

	FriendAcceptCallback(FriendRequestFragment fragment, HashMap<String, Object> request) {
		this.fragment = fragment;
		this.request = request;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		// Guards against a fragment detached during the request, where getActivity would give no
		// context for the toast.
		if (fragment.isAdded()) {
			AppUtils.showToast(fragment.getActivity(), "已添加为好友");
			fragment.onFriendAccepted(request);
		}
	}
}
