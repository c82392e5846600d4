/*
 * Delivers the lost-and-found reply to UtilityLostActivity along with the itemId and ownerId
 * captured at construction. On success, only the url UrlConstants.lostFound leads to
 * onRecordsLoaded, and any other url does nothing beyond the base handling. Failures call
 * onShowError with an empty message and -1.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class LostFoundCallback extends ResultCallback {

    final UtilityLostActivity activity;
    final String url;
    final String itemId;
    final String ownerId;

    LostFoundCallback(UtilityLostActivity activity, final String url, final String itemId, final String ownerId) {
        this.activity = activity;
        this.url = url;
        this.itemId = itemId;
        this.ownerId = ownerId;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        // url.equals is called on the stored url, so the constructor must receive a non-null url.
        if (url.equals(UrlConstants.lostFound)) {
            activity.onRecordsLoaded(response, itemId, ownerId);
        }
    }

    @Override
    public void onResultFail(final String msg, final int code) {
        super.onResultFail(msg, code);
        activity.onShowError("", -1);
    }

}
