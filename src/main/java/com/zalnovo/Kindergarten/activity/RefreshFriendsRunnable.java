/*
 * Reloads the phone contacts, then reapplies any friendRecords already fetched.
 */
package com.zalnovo.Kindergarten.activity;

/**
 * 重新读取通讯录；已取到的好友记录重新标记到新的联系人上
 */
class RefreshFriendsRunnable implements Runnable {

    final UserAddFriendListActivity activity;

    RefreshFriendsRunnable(UserAddFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Order matters: the records are applied after the reload, so the new contact list
        // receives the friend marks.
        activity.refreshContactList();
        if (activity.friendRecords != null) {
            activity.setFriendRecords(activity.friendRecords);
        }
    }
}
