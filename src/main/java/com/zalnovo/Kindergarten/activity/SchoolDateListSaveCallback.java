/*
 * Callback for a submit, such as a deletion, in the date list. On success it toasts the server
 * message and removes the selected entries from the activity. If the list is then null or empty,
 * it shows the empty view.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

/**
 * 提交成功后更新列表的回调
 */
class SchoolDateListSaveCallback extends ResultCallback {

    final SchoolDateListActivity activity;

    SchoolDateListSaveCallback(SchoolDateListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse,
                                String message, int code) {
        super.onResultSuccess(headers, apiResponse, message, code);
        AppUtils.showToast(activity.context, message);
        // Local entries are removed only after the server confirms. A failed request leaves the
        // list unchanged.
        activity.removeSelected();
        // When the last entries are removed, the empty view appears with the activity's
        // emptyMessage.
        if (activity.dateList == null || activity.dateList.size() <= 0) {
            activity.onShowEmpty(activity.emptyMessage, -1);
        }
    }
}
