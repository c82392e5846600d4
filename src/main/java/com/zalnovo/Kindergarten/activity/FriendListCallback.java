/*
 * Response callback for the friends request. Success hands the whole response to onFriendsLoaded,
 * failure passes the message to onLoadFailed, each after ResultCallback's own handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

class FriendListCallback extends ResultCallback {

	final FriendListFragment fragment;

	FriendListCallback(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
		super.onResultSuccess(headers, response, msg, code);
		// The fragment may have left its activity while the request ran.
		if (fragment.isAdded()) {
			fragment.onFriendsLoaded(response);
		}
	}

	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
		// Same detach guard as on success, since onLoadFailed updates the fragment's state view.
		if (fragment.isAdded()) {
			fragment.onLoadFailed(msg);
		}
	}
}
