/*
 * A Handler made with the no-argument constructor, so it posts to the looper of the thread that
 * creates it.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;

/**
 * 添加好友界面的主线程Handler，用来延时隐藏首字母浮层
 */
class AddFriendListHandler extends Handler {

    final UserAddFriendListActivity activity;

    AddFriendListHandler(UserAddFriendListActivity activity) {
        this.activity = activity;
    }
}
