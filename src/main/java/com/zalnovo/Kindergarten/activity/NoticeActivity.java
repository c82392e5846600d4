/*
 * Shows the user's notices as a paged list with load-more. A tap opens a notice's details, and a
 * long press followed by confirmation deletes it. requestNotices builds every request, both page
 * loads and deletion, and hands the reply to NoticeRequestCallback. For list pages,
 * handleNoticeList either replaces (type "0") or appends to (type "1") the shared notices vector
 * that the adapter displays. Paging uses endTime, taken from the createTime of the last loaded
 * item. selectedPosition records which row a pending detail view or deletion refers to. Users
 * allowed to publish get a top-bar button that leads to a publish screen and then to their own
 * notice list.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 公告 - 消息通知列表
 * 长按删除
 */
public class NoticeActivity extends BaseActivity implements LoadListView.OnLoadListener {

    Context context;
    private String title = "";
    private ListView listView;
    /**
     * Index of the row last tapped or long-pressed, -1 until then. Both deletion and the read-flag
     * update after returning from details use it, and each checks it against the current list
     * size.
     */
    int selectedPosition = -1;
    private LoadListView loadListView;
    /**
     * Shared list of notice maps shown by noticeAdapter; keys read here include noticeId,
     * receiptFlag, readFlag, retreatFlag and createTime.
     */
    Vector<HashMap<String, Object>> notices;
    protected BaseListAdapter2<HashMap<String, Object>> noticeAdapter;
    /**
     * 用于在加载更多时更新列表数据，以最后一条数据的创建时间为依据加载数据
     */
    String endTime = "0";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_listview);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        context = this;
        title = getString(R.string.notice_title);
        setTitle(title);

        int roleId = preferences.getRoleType();
        boolean isPermit = preferences.hasPermission("tongzhi");

        // The publish button appears only for role CommonData.typeTwo with the "tongzhi"
        // permission.
        if (roleId == CommonData.typeTwo && isPermit) {
            setRightView(getString(R.string.notice_publish), -1);
        }

        listView = (ListView) findViewById(R.id.mListView);
        // The layout holds both a plain ListView and a LoadListView; only the LoadListView, which
        // reports load-more through onLoadMore, is shown and used.
        listView.setVisibility(View.GONE);

        loadListView = (LoadListView) findViewById(R.id.mLoadListView);
        loadListView.setVisibility(View.VISIBLE);

        // This activity itself receives the load-more, item-click and long-click events.
        loadListView.setInterface(this);
        loadListView.setOnItemClickListener(this);
        loadListView.setOnItemLongClickListener(this);

        //初始化界面显示
        initEmptyLayout();

        notices = new Vector<HashMap<String, Object>>();
        createAdapter();
        loadListView.setAdapter(noticeAdapter);

        // The first page uses type "0" with endTime still at its starting value "0".
        requestNotices("0", UrlConstants.getNoticeList);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View view) {
        // The base class handles every click first, then this screen handles its own ids.
        super.onClick(view);
        switch (view.getId()) {
            // 头部右事件
            case R.id.topBar_right_layout:
                boolean isAllPermit = preferences.hasPermission("alltongzhi");
                //判断权限选择发送给家长还是全部人
                if (isAllPermit) {
                    // Holders of "alltongzhi" first choose recipients in NoticeSelectActivity;
                    // others go straight to NoticePublishActivity. Both use request code 1001,
                    // which on success opens UserNoticeActivity.
                    startActivityForResult(new Intent(context, NoticeSelectActivity.class), 1001);
                } else {
                    startActivityForResult(new Intent(context, NoticePublishActivity.class), 1001);
                }
                break;
            case R.id.confirm_ok:
                // confirm_ok comes from the delete dialog opened by a long press. The type is
                // empty because deletion does not page, and requestNotices attaches the selected
                // notice's id and receipt flag.
                requestNotices("", UrlConstants.deleteNotice);
                break;
        }
    }

    /**
     * 列表点击后进入详情
     **/
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        // Positions beyond the loaded data are ignored.
        if (position < notices.size()) {
            Object retreat = notices.get(position).get("retreatFlag");
            // A retreatFlag of "1" marks a withdrawn notice: only an information dialog with a
            // single button is shown, and the details screen is not opened.
            if (retreat.equals("1")) {
                showConfirmDialog("此公告已被撤回。", false);
            } else {
                selectedPosition = position;
                Intent intent = new Intent(context, NoticeDetailsActivity.class);
                intent.putExtra("maps", notices.get(position));
                // Request code 1003: the details screen always finishes with RESULT_OK, after
                // which the row is marked read locally.
                startActivityForResult(intent, 1003);
            }
        }
    }

    /**
     * 提醒弹窗
     */
    public void showConfirmDialog(String content, boolean showCancel) {
        Dialog dialog = DialogUtils.createDialog(this, R.layout.common_dialog, R.style.CustomDialog);
        dialog.setCancelable(true);

        TextView text = (TextView) dialog.findViewById(R.id.confirm_content);
        TextView ok = (TextView) dialog.findViewById(R.id.confirm_ok);
        TextView cancel = (TextView) dialog.findViewById(R.id.confirm_cancel);
        ok.setOnClickListener(new DismissDialogListener(this, dialog));
        //正文
        text.setText(content);
        if (!showCancel) {
            cancel.setVisibility(View.GONE);
            // With the cancel button hidden, OK takes the bottom-button background because it is
            // the only button.
            ok.setBackgroundResource(R.drawable.dialog_btn_bottom_selector);
        }
        DialogUtils.setDialogWidth(this, dialog, R.dimen.confirm_dialog_width_margin);
        dialog.show();
    }

    /**
     * 列表长按进入删除
     **/
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Returning true consumes the long press, so onItemClick does not also fire for it.
        showDialog(getString(R.string.notice_del_content), true);
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1001:
                    startActivity(new Intent(context, UserNoticeActivity.class));
                    break;
                case 1003:
                    if (selectedPosition != -1 && selectedPosition < notices.size()) {
                        // Only the local copy changes here; the details screen already sent its
                        // read request when it opened.
                        notices.get(selectedPosition).put("readFlag", "1");
                        noticeAdapter.setData(notices);
                    }
                    break;
            }
        }
    }


    /**
     * 请求列表信息
     *
     * @param type 类型（是否查询以前数据：0代表从第一条开始查询，1代表查询以前的）
     */
    void requestNotices(String type, String url) {
        onShowLoading();
        RequestParams params = new RequestParams();
        /**每页显示条数*/
        params.put("limit", 10);
        /**以此时间为依据查询记录*/
        params.put("endTime", endTime);
        /**是否查询以前数据（0代表从第一条开始查询，1代表查询以前的）*/
        params.put("type", type);

        if (url.equals(UrlConstants.deleteNotice)) {
            // Deletion needs a valid selected row; otherwise no request is sent.
            if (selectedPosition == -1 || selectedPosition >= notices.size()) {
                return;
            }
            String noticeId = (String) notices.get(selectedPosition).get("noticeId");
            String receipt = (String) notices.get(selectedPosition).get("receiptFlag");
            params.put("noticeId", noticeId);
            params.put("receiptFlag", receipt);
        }

        // The url is passed to the callback as well, so a single callback class can tell a list
        // reply from a delete reply.
        RequestHelper.requestPost(context, params, url, new NoticeRequestCallback(this, url));
    }

    public void handleNoticeList(ApiResponse2 apiResponse, String type) {
        Vector<HashMap<String, Object>> receiptList = apiResponse.getRecords();
        //取到的列表不为空
        if (receiptList != null && receiptList.size() > 0) {
            // Type "0" is a fresh first page, so old rows are dropped first; type "1" appends the
            // older page after them.
            if (type.equals("0")) {
                notices.clear();
            }
            notices.addAll(receiptList);
            noticeAdapter.setData(notices);
        } else if (type.equals("0")) {
            onShowEmpty(getString(R.string.notify_content_null), -1);
        }
        onLoadFinish(receiptList, loadListView);
    }

    /**
     * 加载更多
     **/
    @Override
    public void onLoadMore() {
        //初始化请求数据
        if (notices.size() > 0) {
            /**根据最后一条数据项时间戳进行删选*/
            endTime = (String) notices.get(notices.size() - 1).get("createTime");
            // Example: if the last row has createTime T, the next request asks for type "1" rows
            // with endTime T. Nothing is requested while the list is empty.
            requestNotices("1", UrlConstants.getNoticeList);
        }
    }

    /**
     * 删除一项
     *
     * @param deletionItem 删除的位置
     **/
    public void removeNotice(int deletionItem) {
        notices.remove(deletionItem);
        // The row is removed by index from both the vector and the adapter, so deletionItem must
        // point to the same row in both.
        noticeAdapter.removeItem(deletionItem);//删除
        if (notices.size() == 0) {
            // Deleting the last remaining row switches the screen to the empty state.
            onShowEmpty();
        }
    }

    /**
     * 初始化界面显示
     */
    public void initEmptyLayout() {
        mEmptyLayout = new StateViewManager(this, loadListView);
        // Both the empty view and the error view get their own listener, so a tap on either leads
        // back to loading the list.
        mEmptyLayout.setEmptyClickListener(new NoticeListRefreshListener(this));
        mEmptyLayout.setErrorClickListener(new NoticeListReloadListener(this));
    }

    public void createAdapter() {
        String from = getString(R.string.notice_from);
        // The adapter is built only once and bound to the notices vector; later changes reach it
        // through setData or removeItem.
        if (noticeAdapter == null) {
            noticeAdapter = new NoticeListAdapter(this, context, R.layout.notice_list_item, notices, from);
        }
    }
}
