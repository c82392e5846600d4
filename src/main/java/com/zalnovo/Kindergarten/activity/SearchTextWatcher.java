/*
 * Restores the contact list by calling refreshFriends when the friend search box becomes empty.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * 搜索框清空后恢复显示通讯录联系人
 */
class SearchTextWatcher implements TextWatcher {

    final UserAddFriendListActivity activity;

    SearchTextWatcher(UserAddFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only the change to empty reloads, not every keystroke.
        if (TextUtils.isEmpty(s) && before > 0) {
            activity.refreshFriends();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
