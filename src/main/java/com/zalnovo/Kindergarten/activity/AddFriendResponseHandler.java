/*
 * Handles the reply to one add-friend request. On success it shows the server message, or 添加成功
 * when that is empty, then tells the callback which row was added; in onFinish it hides the
 * activity's loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.TextUtils;

import com.zalnovo.Kindergarten.adapter.base.AddFriendCallback;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

/**
 * 添加好友接口回调：成功后通知列表把该联系人标为已添加
 */
class AddFriendResponseHandler extends ResultCallback {

    final UserAddFriendListActivity activity;
    final int position;
    final AddFriendCallback callback;

    AddFriendResponseHandler(UserAddFriendListActivity activity, int position, AddFriendCallback callback) {
        this.activity = activity;
        this.position = position;
        this.callback = callback;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        AppUtils.showToast(activity, TextUtils.isEmpty(msg) ? "添加成功" : msg);
        // The callback may be null, in which case only the toast appears and the list is not
        // updated.
        if (callback != null) {
            callback.onFriendAdded(position);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
