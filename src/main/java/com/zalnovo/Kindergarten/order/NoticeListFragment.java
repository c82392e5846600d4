/*
 * Shows one tab of notices in a paged list and lets the user open, read-mark and delete them.
 * requestNotices posts a request for a page of 10, filtered by source and by a createTime cursor
 * (endTime). NoticeListCallback hands the result to handleNoticeResult, which replaces, prepends
 * or appends rows in the shared notices Vector and refreshes the adapter. selectedPosition links a
 * tapped or long-pressed row to the later detail result or delete confirmation. Unread counts from
 * responses and from the detail screen go through handleNoReadFlags to the host activity, which
 * must implement ValueCallback.
 */
package com.zalnovo.Kindergarten.order;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.ConfirmDialogFragment;
import com.zalnovo.Kindergarten.activity.NoticeDetailsActivity;
import com.zalnovo.Kindergarten.activity.UserNoticeActivity;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.callback.ValueCallback;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Vector;

public class NoticeListFragment extends ConfirmDialogFragment implements LoadListView.OnLoadListener {

    private LoadListView listView;
    public View rootView;
    Context context;
    private ValueCallback host;
    private String sourceType;
    /**
     * Tab index from the constructor, which onCreateView maps to sourceType.
     */
    private int sourceKind;

    Vector<HashMap<String, Object>> notices;
    protected BaseListAdapter2<HashMap<String, Object>> adapter;
    /**
     * Paging cursor. "0" asks for the first page and makes handleNoticeResult replace the list;
     * any other value is the createTime of the last loaded row.
     */
    String endTime = "0";
    private int pendingPage = 0;
    /**
     * The row chosen by the last tap or long press, or -1 before any. It is read when the detail
     * screen returns and when a delete is confirmed.
     */
    int selectedPosition = -1;

    public NoticeListFragment() {
    }

    public NoticeListFragment(int type) {
        sourceKind = type;
    }

    /**
     * The host activity must implement ValueCallback; otherwise attaching throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            host = (ValueCallback) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.notice_tab_kg, null);
        context = getActivity();
        listView = (LoadListView) rootView.findViewById(R.id.mLoadListView);
        listView.setDivider(null);
        listView.setVisibility(View.VISIBLE);
        listView.setInterface(this);
        listView.setOnItemClickListener(new NoticeItemClickListener());
        listView.setOnItemLongClickListener(new NoticeLongClickListener());

        // Tab 0 requests source "1", tab 1 requests source "0" and tab 2 requests source "2"; any
        // other kind leaves sourceType null.
        switch (sourceKind) {
            case 0:
                sourceType = "1";
                break;
            case 1:
                sourceType = "0";
                break;
            case 2:
                sourceType = "2";
                break;
        }
        initListView();
        initNotices();
        // Retains the fragment across configuration changes, which keeps the adapter, cursor and
        // selection.
        setRetainInstance(true);
        return rootView;
    }

    private void initNotices() {
        notices = new Vector<HashMap<String, Object>>();
        initAdapter();
        listView.setAdapter(adapter);
        requestNotices("0", UrlConstants.getNoticeList);
    }

    /**
     * type travels to NoticeListCallback so the result knows whether to prepend ("0") or append
     * ("1"). endTime is read when the call is made, so onLoadMore sets it first.
     */
    void requestNotices(String type, final String url) {
        onShowLoading();
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("endTime", endTime);
        params.put("source", sourceType);
        params.put("type", type);
        RequestHelper.requestPost( context, params, url, new NoticeListCallback(this, type));
    }

    /**
     * An empty result shows the empty state only on the first page (endTime "0"); an empty later
     * page keeps the existing rows. On the first page the old rows are cleared first. Results of
     * type "0" then go to the front and others go to the end. Example: with 10 rows loaded, a
     * load-more of type "1" appends 10 more, making 20. updateLoadState runs in both cases.
     */
    public void handleNoticeResult(String requestType, ApiResponse2 response, String endTime) {
        Vector<HashMap<String, Object>> tempList = response.getRecords();
        if (tempList == null || tempList.size() <= 0) {
            if (endTime.equals("0")) {
                onShowEmpty("目前没有任何公告信息", R.drawable.icon_nonews);
            }
        } else {
            if (endTime.equals("0")) {
                notices.clear();

            }
            if (requestType == "0") {
                notices.addAll(0, tempList);
            } else {
                notices.addAll(tempList);
            }
            adapter.setData(notices);
        }
        updateLoadState(tempList, listView);
    }

    /**
     * The adapter is built only once; later calls keep the existing one.
     */
    public void initAdapter() {
        final String fromFormat = getString(R.string.notice_from);
        if (adapter == null) {
            adapter = new NoticeAdapter(this, context, R.layout.notice_tab_list_item, notices, fromFormat);
        }
    }

    @Override
    public void onLoadMore() {
        // Needs at least one row (lastIndex >= 0). The last row's createTime becomes the cursor,
        // and the page comes back as type "1", so it is appended.
        int lastIndex = notices.size() - 1;
        if (lastIndex < notices.size() && lastIndex >= 0) {
            endTime = (String) notices.get(notices.size() - 1).get("createTime");
            requestNotices("1", UrlConstants.getNoticeList);
        }
    }

    /**
     * With isCancel false, the cancel button is hidden and confirm gets the single-button
     * background. Confirm only dismisses the dialog.
     */
    public void showConfirmDialog(String messageStr, boolean isCancel) {
        final Dialog dialog = DialogUtils.createDialog(getActivity(), R.layout.common_dialog, R.style.CustomDialog);
        dialog.setCancelable(true);
        TextView message = (TextView) dialog.findViewById(R.id.confirm_content);
        TextView confirm = (TextView) dialog.findViewById(R.id.confirm_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.confirm_cancel);
        confirm.setOnClickListener(new DismissClickListener(this, dialog));
        message.setText(messageStr);
        if (!isCancel) {
            cancel.setVisibility(View.GONE);
            confirm.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
        }
        DialogUtils.setDialogWidth(getActivity(), dialog, R.dimen.confirm_dialog_width_margin);
        dialog.show();
    }

    /**
     * Positions at or beyond notices.size() are ignored. A retracted notice (retreatFlag "1") only
     * shows a message. Other notices open the detail screen with the row map and request code
     * 1003, and the row is remembered for onActivityResult.
     */
    class NoticeItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (position < notices.size()) {
                if (notices.get(position).get("retreatFlag").equals("1")) {
                    showConfirmDialog("此公告已被撤回。", false);
                } else {
                    selectedPosition = position;
                    Intent intent = new Intent(getActivity(), NoticeDetailsActivity.class);
                    intent.putExtra("maps", (Serializable) notices.get(position));
                    startActivityForResult(intent, 1003);
                }
            }
        }
    }

    /**
     * Only remembers the row and asks for confirmation; the delete itself starts from onClick on
     * confirm_ok.
     */
    class NoticeLongClickListener implements AdapterView.OnItemLongClickListener {
        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
            selectedPosition = position;
            String messageStr = getString(R.string.notice_del_content);
            showConfirmWithOk(messageStr, true);
            return true;
        }
    }

    /**
     * Only RESULT_OK counts. For 1003 the remembered row is marked read locally (readFlag "1") and
     * redrawn, and any noReadFlag extra updates the unread counts. For 1001 UserNoticeActivity is
     * opened.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    Intent intent = new Intent(getActivity(), UserNoticeActivity.class);
                    startActivity(intent);
                    break;
                case 1003:
                    if (selectedPosition != -1 && selectedPosition < notices.size()) {
                        notices.get(selectedPosition).put("readFlag", "1");
                        adapter.setData(notices);
                        if (data != null) {
                            String flag = data.getStringExtra("noReadFlag");
                            handleNoReadFlags(flag);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * super.onClick runs first, and a click on confirm_ok then deletes the selected notice.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm_ok:
                final String url = UrlConstants.deleteNotice;
                deleteNotice(url);
                break;
        }
    }

    /**
     * Deletes the notice at selectedPosition, sending its noticeId, its receiptFlag and flag 1.
     * With no valid selection it returns before showing loading or sending anything. A URL other
     * than deleteNotice would be posted with empty params.
     */
    private void deleteNotice(final String url) {
        RequestParams params = new RequestParams();
        if (url.equals(UrlConstants.deleteNotice)) {
            if (selectedPosition != -1 && selectedPosition < notices.size()) {
                String noticeId = (String) notices.get(selectedPosition).get("noticeId");
                String receiptFlag = (String) notices.get(selectedPosition).get("receiptFlag");
                params.put("noticeId", noticeId);
                params.put("receiptFlag", receiptFlag);
                params.put("flag", 1);
            } else {
                return;
            }
        }
        showLoading();
        RequestHelper.requestPost( context, params, url, new NoticeDeleteCallback(this));
    }

    /**
     * flag is split by JsonParser.splitArray and forwarded only when it yields exactly three
     * entries. Each entry is parsed with Integer.valueOf, so each must be a decimal integer or
     * NumberFormatException is thrown. Empty or null flags are ignored.
     */
    public void handleNoReadFlags(String flag) {
        if (!TextUtils.isEmpty(flag)) {
            final String[] noReads = JsonParser.splitArray(flag);
            if (host != null && noReads != null && noReads.length == 3) {
                host.onValueChanged(Integer.valueOf(noReads[0]), Integer.valueOf(noReads[1]), Integer.valueOf(noReads[2]));
            }
        }
    }

    /**
     * Removes the same index from notices and from the adapter so the two stay in step. When the
     * last row goes, the cursor is reset to "0" and the first page is requested again, so an
     * emptied tab either refills or shows the empty state.
     */
    public void removeNotice(int position) {
        notices.remove(position);
        adapter.removeItem(position);
        if (notices.size() == 0) {
            endTime = "0";
            listView.resetLoadState();
            requestNotices("0", UrlConstants.getNoticeList);
        }
    }

    /**
     * Wraps the list in a StateViewManager and sets click listeners for its error view and its
     * empty view.
     */
    public void initListView() {
        statusView = new StateViewManager(getActivity(), listView);
        statusView.setErrorClickListener(new NoticeTabOneListener(this));
        statusView.setEmptyClickListener(new NoticeTabTwoListener(this));
    }
}
