/*
 * Routes one notice request's reply by the URL it was built with. A list reply goes to
 * handleNoticeList with the activity's current endTime. A delete success toasts and removes the
 * selected row. Any failure shows the error state.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

class NoticeRequestCallback extends ResultCallback {

    final NoticeActivity activity;
    final String url;

    NoticeRequestCallback(NoticeActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void onResultSuccess(final Header[] headers, final ApiResponse2 response, final String msg, final int code) {
        super.onResultSuccess(headers, response, msg, code);
        if (url.equals(UrlConstants.getNoticeList)) {// 公告列表
            activity.handleNoticeList(response, activity.endTime);
        } else if (url.equals(UrlConstants.deleteNotice)) {// 删除公告
            AppUtils.showToast(activity.context, activity.getString(R.string.notice_del_success));
            // The row is removed only when selectedPosition is set (not -1) and still inside
            // notices; for example, position 3 with 3 notices is skipped.
            if (activity.selectedPosition != -1 && activity.selectedPosition < activity.notices.size()) {
                activity.removeNotice(activity.selectedPosition);
            }
        }
    }

    @Override
    public void onResultFail(final String msg, final int code) {
        super.onResultFail(msg, code);
        activity.onShowError("", -1);
    }
}
