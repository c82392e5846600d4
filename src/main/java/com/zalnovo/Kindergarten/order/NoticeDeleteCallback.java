/*
 * Handles the reply to a notice delete request on the notice list. On success it toasts a fixed
 * message, removes the selected notice and passes the reply's unread flag on. When the request
 * ends, the loading indicator is dismissed either way.
 */
package com.zalnovo.Kindergarten.order;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

class NoticeDeleteCallback extends ResultCallback {

    final NoticeListFragment fragment;

    NoticeDeleteCallback(NoticeListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String message, int status) {
        super.onResultSuccess(headers, response, message, status);
        AppUtils.showToast(fragment.context, fragment.getString(R.string.notice_del_success));
        // -1 means no row is selected, and the size check skips the removal when the position is
        // past the end of the current list.
        if (fragment.selectedPosition != -1) {
            if (fragment.selectedPosition < fragment.notices.size()) {
                fragment.removeNotice(fragment.selectedPosition);
                String unReadNoticeId = (String) response.getData().get("noReadFlag");
                fragment.handleNoReadFlags(unReadNoticeId);
            }

        }
    }

    @Override
    public void onFinish() {
        super.onFinish();
        fragment.dismissLoading();
    }
}
