/*
 * When the empty-list view is tapped, asks the activity to read the contacts again through
 * refreshFriends.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.BlankView;

/**
 * 没有联系人时点击：重新读取通讯录
 */
class AddFriendRefreshListener implements BlankView.BlankViewListener {

    final UserAddFriendListActivity activity;

    AddFriendRefreshListener(UserAddFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.refreshFriends();
    }
}
