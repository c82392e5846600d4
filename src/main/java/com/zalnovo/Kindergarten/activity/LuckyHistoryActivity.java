/*
 * Shows the user's past lottery draws as a paged list. requestList posts a page request of 25 with
 * endTime and a mode: "0" for a fresh first page and "1" for the next page. The reply goes to
 * LuckyHistoryResultHandler, and loadData replaces or appends records and updates
 * LuckyHistoryAdapter. onLoadMore takes endTime from the last record's showTime, so each page
 * continues after the previous one. Tapping a card prize with no phone on record opens
 * LuckyUserInfoActivity, and its result writes the new phone into that row.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 抽奖记录的列表
 */

public class LuckyHistoryActivity extends BaseActivity implements LoadListView.OnLoadListener {

    private LoadListView listView;

    private Context context;
    private String title = "";
    /**
     * Row last tapped or long-pressed; it stays -1 until then, and onActivityResult ignores
     * results while it is -1.
     */
    private int selectedPosition = -1;

    /**
     * Paging cursor: "0" for the first request, then the showTime of the last loaded record.
     */
    String endTime = "0";

    private Vector<HashMap<String, Object>> records;
    protected BaseListAdapter2<HashMap<String, Object>> adapter;

    int colorGrey = -1;
    private String unusedText = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.lucky_history_view);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;
        title = getString(R.string.lucky_draw_title);
        setTitle(title);

        // The layout holds a plain list and a divider line that this screen hides in favor of the
        // load-more list.
        findViewById(R.id.mListView).setVisibility(View.GONE);
        findViewById(R.id.lucky_line).setVisibility(View.GONE);
        listView = (LoadListView) findViewById(R.id.mLoadListView);
        listView.setVisibility(View.VISIBLE);
        listView.setInterface(this);
        listView.setOnItemClickListener(this);
        listView.setOnItemLongClickListener(this);
        initEmptyLayout();
        records = new Vector<HashMap<String, Object>>();
        initAdapter();
        listView.setAdapter(adapter);
        requestList("0", UrlConstants.getLotteryList);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        super.onItemClick(parent, view, position, id);
        selectedPosition = position;
        HashMap<String, Object> map = records.get(position);
        // lotteryType 2 with lotteryMobile "0" is a prize still waiting for a phone number; only
        // those rows open the form, passing the record id and the prize text.
        int type = CommonData.parseIntOrZero((String) map.get("lotteryType"));
        String phone = (String) map.get("lotteryMobile");
        if (type == 2 && phone.equals("0")) {
            Intent intent = new Intent(context, LuckyUserInfoActivity.class);
            intent.putExtra("id", (String) map.get("id"));
            intent.putExtra("desc", (String) map.get("winning"));
            startActivityForResult(intent, 0);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        selectedPosition = position;
        // Remembers the row and consumes the long press, so no click follows it.
        return true;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    if (-1 != selectedPosition) {
                        // The phone returned by the form replaces the row's lotteryMobile, so
                        // tapping the row again no longer opens the form.
                        records.get(selectedPosition).put("lotteryMobile", data.getStringExtra("lotteryMobile"));
                        adapter.setItems(records);
                    }
                    break;
            }
        }
    }

    void requestList(String refreshMode, String url) {
        onShowLoading();
        RequestParams params = new RequestParams();
        params.put("limit", 25);
        params.put("endTime", endTime);
        params.put("type", refreshMode);

        RequestHelper.requestPost(context, params, url, new LuckyHistoryResultHandler(this));
    }

    /**
     * 加载列表数据
     */
    public void loadData(ApiResponse2 response2, String refreshMode) {
        Vector<HashMap<String, Object>> vector = response2.getRecords();
        if (null != vector && vector.size() > 0) {
            // Mode "0" replaces the list and "1" appends. An empty reply shows the empty state
            // only on a first page, so an empty later page leaves the loaded rows in place.
            if (refreshMode.equals("0")) {
                records.clear();
            }
            records.addAll(vector);
            adapter.setItems(records);
        } else {
            if (refreshMode.equals("0")) {
                onShowEmpty(getString(R.string.lucky_history_null), R.drawable.icon_data_null);
            }
        }
        // Called for every reply, empty or not, with the raw page.
        onLoadFinishMore(vector, listView);
    }


    @Override
    public void onLoadMore() {
        // With no records there is no cursor, so nothing is requested.
        if (records.size() > 0) {
            endTime = (String) records.get(records.size() - 1).get("showTime");
            requestList("1", UrlConstants.getLotteryList);
        }
    }


    /**
     * 删除指定位置数据
     *
     * @param position
     */
    public void removeRecord(int position) {
        // The list and the adapter are trimmed at the same index to stay in step, and the empty
        // state shows once the last row is gone.
        records.remove(position);
        adapter.removeItem(position);
        if (records.size() == 0) {
            onShowEmpty();
        }
    }


    public void initEmptyLayout() {
        mEmptyLayout = new StateViewManager(this, listView);
        mEmptyLayout.setErrorClickListener(new LuckyHistoryRefreshClickListener(this));
        mEmptyLayout.setEmptyClickListener(new LuckyHistoryReloadClickListener(this));
    }

    public void initAdapter() {
        colorGrey = getResources().getColor(R.color.grey);
        // Created only once, and records is shared with the adapter from the start.
        if (adapter == null) {
            adapter = new LuckyHistoryAdapter(this, context, R.layout.lucky_history_item, records);
        }
    }


}
