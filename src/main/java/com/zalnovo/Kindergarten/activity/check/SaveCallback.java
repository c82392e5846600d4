/*
 * Handles the reply that carries one day's attendance list. Success replaces the activity's items
 * in place and refreshes the adapter, and an empty result shows the empty state. Failure shows the
 * error view with the server message.
 */
package com.zalnovo.Kindergarten.activity.check;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.Vector;

/**
 * 某天的考勤列表返回：替换列表内容
 */
class SaveCallback extends ResultCallback {

    final CheckUpListActivity activity;

    SaveCallback(CheckUpListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        Vector<HashMap<String, Object>> records = response.getRecords();
        // items与adapter.dataList是同一个列表
        activity.items.clear();
        // A null records list counts as empty and ends in the empty state.
        if (records != null) {
            activity.items.addAll(records);
        }
        // Notifying is enough because the list was changed in place rather than swapped for a new
        // one.
        activity.adapter.notifyDataSetChanged();
        if (activity.items.size() == 0) {
            activity.onShowEmpty("这一天还没有宝宝的考勤", -1);
        }
    }

    @Override
    public void onResultFail(String msg, int code) {
        super.onResultFail(msg, code);
        activity.onShowError(msg, -1);
    }
}
