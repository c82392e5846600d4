/*
 * Click handler on a request row's accept button; it keeps that row's position and passes it to
 * FriendRequestFragment.acceptFriend.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class FriendAcceptClickListener implements View.OnClickListener {

	final FriendRequestFragment fragment;
	final int position;

	FriendAcceptClickListener(FriendRequestFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		fragment.acceptFriend(position);
	}
}
