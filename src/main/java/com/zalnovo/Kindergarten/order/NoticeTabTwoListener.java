/*
 * Does the same as the first notice tab: it resets the paging marker endTime to "0" and reloads
 * the notice list from the start.
 */
package com.zalnovo.Kindergarten.order;

import android.view.View;
import com.zalnovo.Kindergarten.util.UrlConstants;

class NoticeTabTwoListener implements View.OnClickListener {

    final NoticeListFragment fragment;

    NoticeTabTwoListener(NoticeListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.endTime = "0";
        fragment.requestNotices("0", UrlConstants.getNoticeList);
    }
}
