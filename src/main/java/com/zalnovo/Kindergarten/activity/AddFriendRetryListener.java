/*
 * On retry after a load error, asks for the full friend list with both arguments 0, then rereads
 * the contacts, in that order.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.BlankView;

/**
 * 加载好友出错时点击重试：重新获取好友并刷新通讯录
 */
class AddFriendRetryListener implements BlankView.BlankViewListener {

    final UserAddFriendListActivity activity;

    AddFriendRetryListener(UserAddFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.loadAllFriends("0", "0");
        activity.refreshFriends();
    }
}
