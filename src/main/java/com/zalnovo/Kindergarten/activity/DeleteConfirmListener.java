/*
 * Click handler that deletes one notice. It builds a NoticeListCallback inner instance and drives
 * it by hand around a plain ResultCallback request: onStart before posting, onDelete with the
 * captured position and id only on success, and onFinish when the request's own onFinish fires.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

/**
 * 确认删除公告消息：请求删除，成功后由列表回调的 onDelete 把这一行从列表中去掉。
 */
class DeleteConfirmListener implements View.OnClickListener {

    final NoticeMessageActivity activity;
    final String noticeId;
    final int position;

    DeleteConfirmListener(NoticeMessageActivity noticeMessageActivity, String noticeId, int position) {
        this.activity = noticeMessageActivity;
        this.noticeId = noticeId;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final NoticeMessageActivity.NoticeListCallback callback = activity.new NoticeListCallback(true);
        RequestParams params = new RequestParams();
        params.put("noticeId", noticeId);
        params.put("flag", 1);
        // Called manually because the list callback is never given to RequestHelper; only the
        // anonymous ResultCallback below is.
        callback.onStart();
        RequestHelper.requestPost(activity.context, params, UrlConstants.deleteNotice, new ResultCallback() {
            @Override
            public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
                // The super call runs ResultCallback's default handling before the row is removed.
                super.onResultSuccess(headers, response, msg, code);
                callback.onDelete(position, noticeId);
            }

            @Override
            public void onFinish() {
                // The super call comes first, then the list callback is told the request has
                // ended.
                super.onFinish();
                callback.onFinish();
            }
        });
    }
}
