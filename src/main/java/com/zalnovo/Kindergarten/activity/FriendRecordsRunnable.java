/*
 * Runnable that merges friend records into the activity's contacts. It stores the records, flags
 * each contact whose phone equals a record's mobile, then rebinds the adapter.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.model.ContactModel;

import java.util.HashMap;
import java.util.Vector;

/**
 * 在主线程上用好友记录标记联系人并刷新列表
 */
class FriendRecordsRunnable implements Runnable {

    final UserAddFriendListActivity activity;
    final Vector<HashMap<String, Object>> records;

    FriendRecordsRunnable(UserAddFriendListActivity activity, Vector<HashMap<String, Object>> records) {
        this.activity = activity;
        this.records = records;
    }

    @Override
    public void run() {
        // If either list is null nothing happens, not even storing the records.
        if (activity.contacts == null || records == null) {
            return;
        }
        activity.friendRecords = records;
        // Nested scan of records × contacts, so 3 records and 50 contacts make 150 comparisons.
        // One mobile can flag several contacts that share the number, and this method only sets
        // flags, clearing none.
        for (HashMap<String, Object> record : records) {
            String mobile = (String) record.get("mobile");
            if (mobile == null) {
                continue;
            }
            for (ContactModel contact : activity.contacts) {
                if (mobile.equals(contact.getUser_phone())) {
                    contact.setFriend(true);
                }
            }
        }
        activity.adapter.setData(activity.contacts);
    }
}
