/*
 * When the add button is tapped, passes the row position captured at bind time, plus the adapter
 * as completion callback, to the activity's addFriend.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

/**
 * 点击"添加"：把这一行的联系人加为好友
 */
class AddFriendClickListener implements View.OnClickListener {

    final AddFriendListAdapter adapter;
    final int position;

    AddFriendClickListener(AddFriendListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.addFriend(position, adapter);
    }
}
