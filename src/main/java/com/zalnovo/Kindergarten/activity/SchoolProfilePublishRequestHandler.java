/*
 * Result callback for saving one school profile section, where type selects the section. Type 0
 * reads the survey image URL and content from the response extras; any other value reads the idea
 * fields. On success it shows the success string, passes the pair to setResultData and finishes.
 * onFinish dismisses the loading indicator.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.Map;

import org.apache.http.Header;

class SchoolProfilePublishRequestHandler extends ResultCallback {
    final SchoolProfilePublishActivity activity;
    final int type;

    SchoolProfilePublishRequestHandler(SchoolProfilePublishActivity activity, int type) {
        super();
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);
        if (UrlConstants.setKgImg.contains(UrlConstants.setKgImg)) {
            String it;
            String content;
            Map<String, Object> map = response.getExtras();
            // E.g. type 0 takes kgSurveyImageUrl and kgSurveyContent, while type 1 (or any
            // non-zero value) takes kgIdeaImageUrl and kgIdeaContent. Values are cast to String,
            // so each must be a String or absent.
            if (this.type == 0) {
                it = (String) map.get("kgSurveyImageUrl");
                content = (String) map.get("kgSurveyContent");
            } else {
                it = (String) map.get("kgIdeaImageUrl");
                content = (String) map.get("kgIdeaContent");
            }
            AppUtils.showToast(this.activity.activityContext, this.activity.getString(R.string.utility_lost_success));
            this.activity.setResultData(it, content);
            this.activity.finish();
        }
    }

    @Override
    public void onFinish() {
        this.activity.dissLoading();
        super.onFinish();
    }
}
