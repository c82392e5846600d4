/*
 * Receives replies to the baby info screen's requests. The URL given at construction decides
 * whether the response extras are shown as student details or the response is shown as the
 * relation list. The loading view is hidden when the request finishes.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class BabyInfoResultHandler extends ResultCallback {
    final BabyInfoActivity activity;
    final String url;

    BabyInfoResultHandler(BabyInfoActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int code) {
        super.onResultSuccess(headers, response, message, code);

        // A URL matching neither constant leaves the screen unchanged on success.
        if (url.equals(UrlConstants.getStudentInfo)) {
            activity.showStudentInfo(response.getExtras());
        } else if (url.equals(UrlConstants.getStudentRelation)) {
            activity.showRelations(response);
        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        activity.dissLoading();
    }
}
