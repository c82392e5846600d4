/*
 * Handles the reply that lists all friends. A success with records has the activity mark the
 * matching contacts, then reloads the adapter with the contacts list. A failure puts the message
 * into the error view, and onFinish hides the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

/**
 * 获取所有好友：把通讯录中已是好友的联系人标出来
 */
class AllFriendsResponseHandler extends ResultCallback {

    final UserAddFriendListActivity activity;

    AllFriendsResponseHandler(UserAddFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        // A success with null records leaves the list as it was.
        if (response.getRecords() != null) {
            activity.markFriends(response);
            activity.adapter.setData(activity.contacts);
        }
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        if (activity.emptyViewHelper != null) {
            activity.emptyViewHelper.setErrorMessage(msg);
            activity.emptyViewHelper.showError();
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
