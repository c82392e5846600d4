/*
 * Turns the phone-number search result into ContactModel rows and swaps them in as the shown list,
 * or shows a toast when nothing is found. Each row's name falls back to its phone, its phone falls
 * back to the searched number, and rows whose phone matches a friend record's mobile are marked as
 * friends.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.apache.http.Header;

/**
 * 按手机号搜索用户：找到的用户替换列表内容，可直接添加；清空搜索框后恢复通讯录
 */
class SearchUserResponseHandler extends ResultCallback {

    final UserAddFriendListActivity activity;
    final String mobile;

    SearchUserResponseHandler(UserAddFriendListActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        Vector<HashMap<String, Object>> records = response.getRecords();
        // An empty result keeps the current list as it is.
        if (records == null || records.size() == 0) {
            AppUtils.showToast(activity, "没有找到该用户");
            return;
        }
        List<ContactModel> users = new ArrayList<ContactModel>();
        for (HashMap<String, Object> record : records) {
            String phone = (String) record.get("mobile");
            // A record without mobile takes the number that was searched, so phone is non-null in
            // the matching below.
            if (phone == null) {
                phone = mobile;
            }
            String name = (String) record.get("name");
            ContactModel user = new ContactModel();
            user.setUser_name(name == null || name.length() == 0 ? phone : name);
            user.setUser_phone(phone);
            // 已是好友的不再显示添加
            if (activity.friendRecords != null) {
                // Every friend record is checked; a match only ever sets the flag to true, so
                // several matches leave it true.
                for (HashMap<String, Object> friend : activity.friendRecords) {
                    if (phone.equals(friend.get("mobile"))) {
                        user.setFriend(true);
                    }
                }
            }
            users.add(user);
        }
        // addFriend reads the row from contacts, so the list shown and contacts stay the same list.
        activity.contacts = users;
        activity.adapter.setData(activity.contacts);
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
