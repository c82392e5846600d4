/*
 * Result callback for lost-and-found requests that acts on success only when its URL is the
 * delete-record endpoint. It then removes the entry at selectedIndex from records, gives the list
 * back to the adapter and shows a success toast. Failures get only ResultCallback's own handling.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class LostRecordDeleteCallback extends ResultCallback {
    final UtilityLostActivity activity;
    final String requestUrl;

    LostRecordDeleteCallback(UtilityLostActivity activity, String requestUrl) {
        this.activity = activity;
        this.requestUrl = requestUrl;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 apiResponse, String responseText, int statusCode) {
        super.onResultSuccess(headers, apiResponse, responseText, statusCode);
        if (this.requestUrl.equals(UrlConstants.deleteRecord)) {
            // selectedIndex must still point at the deleted row when the response arrives.
            // remove(int) moves every later entry down by one.
            this.activity.records.remove(this.activity.selectedIndex);
            this.activity.adapter.setData(this.activity.records);
            AppUtils.showToast(this.activity.context, this.activity.getString(R.string.growth_del_sucess));
        }
    }

    @Override
    public void onResultFail(String responseText, int statusCode) {
        super.onResultFail(responseText, statusCode);
    }
}
