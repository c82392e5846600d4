/*
 * Handles replies to actions on the growth record list, choosing by request URL. Deleting a record
 * removes the selected entry and reloads the list once it is empty. Deleting a comment removes the
 * selected comment from that record. Posting a comment only shows a toast. The loading view is
 * hidden when the call finishes.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

class GrowthActionResultHandler extends ResultCallback {
    final BabyGrowthNewActivity activity;
    final String url;

    GrowthActionResultHandler(BabyGrowthNewActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);
        if (url.equals(UrlConstants.deleteRecord)) {
            // selectedIndex must still point at the record the delete was sent for; if it changes
            // while the request is pending, a different entry is removed.
            activity.records.remove(activity.selectedIndex);
            activity.adapter.setItems(activity.records);
            AppUtils.showToast(activity.hostContext, activity.getString(R.string.growth_del_sucess));

            // When the last record has been removed, the list is loaded again through
            // refreshRecords(true).
            if (activity.records != null && activity.records.size() == 0) {
                activity.refreshRecords(true);
            }
        } else if (url.equals(UrlConstants.deleteRecordComment)) {
            AppUtils.showToast(activity.hostContext, activity.getString(R.string.wonderful_comment_del_sucess));
            Vector comments =
                    (Vector) ((HashMap) activity.records.get(activity.selectedIndex)).get("comment");
            // The comment index comes from the adapter, so it must still match the comment list of
            // the selected record.
            comments.remove(activity.adapter.getSelectedCommentIndex());
            activity.adapter.setItems(activity.records);
        } else if (url.equals(UrlConstants.setWonderfulComment)) {
            AppUtils.showToast(activity.hostContext, activity.getString(R.string.wonderful_comment_sucess));
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
