/*
 * Click handler shared by the error and empty views; it calls FriendListFragment.loadFriends to
 * fetch again.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

class FriendListReloadListener implements View.OnClickListener {

	final FriendListFragment fragment;

	FriendListReloadListener(FriendListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.loadFriends();
	}
}
