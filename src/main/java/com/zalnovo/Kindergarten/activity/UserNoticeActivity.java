/*
 * Shows the user's notices in a paged LoadListView, with delete by long press and, for users with
 * permission, a publish action. loadNotices fetches pages with type "0" for a fresh first page or
 * "1" for the next page, using endTime as the paging key. handleNoticeResult then replaces or
 * appends records in noticeList, which backs the adapter. selectedPosition links a long press to
 * the later delete, and removeNotice drops a row by its index. Coming back from publish or details
 * with RESULT_OK reloads from the first page.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class UserNoticeActivity extends BaseActivity implements
        LoadListView.OnLoadListener {

    /**
     * Adapter over noticeList, created only once in initAdapter.
     */
    protected BaseListAdapter2<HashMap<String, Object>> adapter;
    Context context;
    private ListView listView;
    private LoadListView loadListView;
    private String title = "";
    private Vector<HashMap<String, Object>> noticeList;
    /**
     * Row picked by the last click or long press; delete reads it, so a long press must set it
     * before confirm_ok.
     */
    int selectedPosition = -1;
    // 翻页数据标识
    String endTime = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_listview);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;
        title = getString(R.string.user_my_notice_title);
        setTitle(title);
        int roleType = preferences.getRoleType();
        boolean isAction = preferences.hasPermission("tongzhi");
        if (roleType == CommonData.typeTwo && isAction) {
            setRightView(getString(R.string.notice_publish), -1);
        }
        listView = (ListView) findViewById(R.id.mListView);
        // The plain ListView of the shared layout is hidden and the LoadListView shown instead,
        // with this activity as its load-more listener.
        listView.setVisibility(View.GONE);
        loadListView = (LoadListView) findViewById(R.id.mLoadListView);
        loadListView.setVisibility(View.VISIBLE);
        loadListView.setInterface(this);
        // 点击事件
        loadListView.setOnItemClickListener(this);
        // 长按事件
        loadListView.setOnItemLongClickListener(this);
        initEmptyLayout();
        // Created before initAdapter because the adapter is built over this list.
        noticeList = new Vector<HashMap<String, Object>>();
        initAdapter();
        loadListView.setAdapter(adapter);
        loadNotices("0");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Users with alltongzhi go to NoticeSelectActivity and others straight to
            // NoticePublishActivity; both use request code 1001, so a successful return reloads
            // the list.
            case R.id.topBar_right_layout:
                if (preferences.hasPermission("alltongzhi")) {
                    startActivityForResult(
                            new Intent(context, NoticeSelectActivity.class), 1001);
                } else {
                    startActivityForResult(
                            new Intent(context, NoticePublishActivity.class), 1001);

                }
                break;
            case R.id.confirm_ok:
                delete();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On RESULT_OK for 1001, endTime goes back to "0" and type "0" reloads, so
        // handleNoticeResult clears the old rows.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    endTime = "0";
                    loadNotices("0");
                    break;
                default:
                    break;

            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        super.onItemClick(adapterView, view, position, id);
        selectedPosition = position;
        Intent intent = new Intent(context, NoticeDetailsActivity.class);
        // Opens details with the whole record; receipt is true only when receiptFlag equals "1",
        // and request code 1001 makes a RESULT_OK return reload the list.
        intent.putExtra("maps", noticeList.get(position));
        intent.putExtra("isUserNotice", true);
        intent.putExtra("receipt",
                noticeList.get(position).get("receiptFlag").equals("1"));
        startActivityForResult(intent, 1001);
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> Parent, View view,
                                   int position, long id) {
        // Only records the position and opens the confirm dialog; the deletion itself runs from
        // onClick on confirm_ok.
        selectedPosition = position;
        String message = getString(R.string.notice_del_content);
        String positiveText = getString(R.string.version_ok);
        String negativeText = getString(R.string.version_cancel);
        showDialog(message, true);
        return true;
    }

    /**
     * Each request asks for a limit of 10 with the current endTime; type tells handleNoticeResult
     * whether to replace or append.
     */
    void loadNotices(String type) {
        onShowLoading();
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("endTime", endTime);
        params.put("type", type);
        RequestHelper.requestPost(context, params,
                UrlConstants.myNotice, new UserNoticeLoadCallback(
                        this));
    }

    public void handleNoticeResult(com.zalnovo.Kindergarten.http.ApiResponse2 res, String type) {
        // A non-empty page replaces the list for type "0" and is appended for "1": a refresh that
        // returns 10 records leaves exactly those 10, and a later page of 4 makes 14. An empty
        // first page shows the empty message, an empty later page changes no rows, and
        // onLoadFinish runs in every case.
        Vector<HashMap<String, Object>> list = res.getRecords();
        if (list != null && list.size() > 0) {
            if (type.equals("0")) {
                noticeList.clear();
            }
            noticeList.addAll(list);
            adapter.setData(noticeList);
        } else {
            // 判断是否数据为空
            if (type.equals("0")) {
                onShowEmpty(getString(R.string.user_notify_content_null), -1);
            }

        }
        onLoadFinish(list, loadListView);
    }

    private void delete() {
        showLoading();
        // Takes the id of the long-pressed notice; the row itself leaves the list only when
        // removeNotice is called with its index.
        String noticeId = (String) noticeList.get(selectedPosition).get(
                "noticeId");
        String flag = (String) noticeList.get(selectedPosition).get(
                "receiptFlag");
        RequestParams params = new RequestParams();
        params.put("noticeId", noticeId);
        RequestHelper.requestPost(context, params,
                UrlConstants.deleteMyNotice, new UserNoticeDeleteCallback(
                        this));
    }

    @Override
    public void onLoadMore() {
        // The next page's key is the createTime of the last record shown, sent with type "1"; this
        // needs a non-empty noticeList, because get(-1) on an empty Vector throws.
        endTime = (String) noticeList.get(noticeList.size() - 1).get("createTime");
        loadNotices("1");
    }

    /**
     * Removes one row and refreshes the adapter; when the last row goes, the empty state is shown.
     */
    public void removeNotice(int index) {
        noticeList.remove(index);
        adapter.setData(noticeList);
        if (noticeList.size() == 0) {
            onShowEmpty();
        }
    }

    /**
     * 初始化空布局
     */
    public void initEmptyLayout() {
        // Wraps loadListView in a StateViewManager held in mEmptyLayout, with separate click
        // handlers for the error state and the empty state.
        mEmptyLayout = new StateViewManager(this, loadListView);
        /**
         * 网络异常时点击事件处理
         */
        mEmptyLayout.setErrorClickListener(new NoticeTabClickListener(
                this));
        /**
         * 空布局时点击事件处理
         */
        mEmptyLayout.setEmptyClickListener(new NoticeReadTabClickListener(
                this));
    }

    public void initAdapter() {
        // Built only once over noticeList, so later calls keep the same adapter.
        if (adapter == null) {
            adapter = new NoticeItemAdapter(this, context,
                    R.layout.user_notice_list_item, noticeList);
        }
    }
}
