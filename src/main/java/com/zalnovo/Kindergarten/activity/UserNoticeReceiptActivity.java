/*
 * Shows who has read one notice. On creation the noticeId extra is posted once to noticeRead, and
 * the returned records fill a plain ListView, or an empty message is shown when none come back.
 * Tapping a row opens NoticeDetailsActivity for that record. A long press shows the shared confirm
 * dialog, and its confirm button shows a toast.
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
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 后台消息已阅
 */
public class UserNoticeReceiptActivity extends BaseActivity {

    private Context context;
    private ListView listView;
    private String title = "";
    private Vector<HashMap<String, Object>> receiptList;
    private String noticeId;
    protected BaseListAdapter2<HashMap<String, Object>> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_listview);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;
        title = getString(R.string.user_receipt_title);
        setTitle(title);
        // noticeId comes from the caller's intent and is the only request parameter.
        noticeId = getIntent().getStringExtra("noticeId");
        listView = (ListView) findViewById(R.id.mListView);
        receiptList = new Vector<HashMap<String, Object>>();

        initAdapter();
        listView.setAdapter(adapter);

        mEmptyLayout = new StateViewManager(context, listView);
        loadReceipts();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.confirm_ok:
                AppUtils.showToast(context,
                        getString(R.string.notice_del_success));
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view,
                            int position, long id) {
        super.onItemClick(adapterView, view, position, id);
        Intent intent = new Intent(context, NoticeDetailsActivity.class);
        // Details always open in receipt mode with the tapped record, and no result is awaited.
        intent.putExtra("maps", receiptList.get(position));
        intent.putExtra("receipt", true);
        startActivity(intent);

    }

    @Override
    public boolean onItemLongClick(AdapterView<?> Parent, View view,
                                   int position, long id) {
        String message = getString(R.string.notice_del_content);
        showDialog(message, true);
        return true;
    }

    private void loadReceipts() {
        onShowLoading();
        RequestParams params = new RequestParams();
        params.put("noticeId", noticeId);
        RequestHelper.requestPost(context, params,
                UrlConstants.noticeRead, new NoticeReceiptCallback(
                        this));
    }

    public void handleReceiptResult(com.zalnovo.Kindergarten.http.ApiResponse2 res) {
        // Both receiptList and the adapter take the new records, so the positions onItemClick gets
        // index the rows on screen; with no records the empty message is shown instead.
        Vector<HashMap<String, Object>> list = res.getRecords();
        if (list != null && list.size() > 0) {
            receiptList = res.getRecords();
            adapter.setData(list);
            listView.setAdapter(adapter);
        } else {
            onShowEmpty(getString(R.string.notify_content_null), -1);

        }
    }

    public void initAdapter() {
        if (adapter == null) {
            // Created once over the first, empty receiptList; later data arrives through setData.
            adapter = new ReceiptItemAdapter(this, context,
                    R.layout.user_receipt_item, receiptList);
        }
    }

}
