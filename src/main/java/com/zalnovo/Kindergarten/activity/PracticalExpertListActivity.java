/*
 * Pages through the user's expert question history in a LoadListView, ten records at a time, and
 * opens a detail screen for a tapped row. loadExperts posts a page request whose callback hands
 * the response to onExpertsLoaded. That method replaces the list for the first page and appends
 * later pages. onLoadMore asks for the page older than the last row, keyed by its q_createtime. A
 * tap stores the row position and starts the detail screen with request code 2009;
 * onActivityResult uses that position to mark the row read when data comes back.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ExpertAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * @describe 实用有史 - 专家问答历史列表
 */
public class PracticalExpertListActivity extends BaseActivity implements LoadListView.OnLoadListener {

    /**
     * Rows shared with the adapter; after each change the same vector is handed to the adapter
     * again.
     */
    private Vector<HashMap<String, Object>> items;
    private ListView listView;
    private LoadListView loadListView;
    private ExpertAdapter adapter;
    /**
     * endTime for the next request: "0" on the first load, then the q_createtime of the last
     * loaded row.
     */
    private String lastTime = "0";
    private Context context;

    /**
     * Row opened by the last tap, read back in onActivityResult; -1 until a row is tapped.
     */
    private int selectedPosition = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_listview);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        context = this;
        setTitle(getString(R.string.practical_history));

        listView = (ListView) findViewById(R.id.mListView);
        listView.setVisibility(View.GONE);

        loadListView = (LoadListView) findViewById(R.id.mLoadListView);
        loadListView.setSelector(new ColorDrawable(Color.alpha(0)));
        loadListView.setVisibility(View.VISIBLE);
        loadListView.setInterface(this);
        loadListView.setOnItemClickListener(this);
        mEmptyLayout = new StateViewManager(this, loadListView);

        items = new Vector<HashMap<String,Object>>();
        adapter = new ExpertAdapter(context, items);
        loadListView.setAdapter(adapter);

        loadExperts("0", lastTime);
    }

    /**
     * 获取消息列表
     *
     * @param type
     * @param endTime
     */
    private void loadExperts(String type, String endTime) {
        onShowLoading();
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("endTime", endTime);
        params.put("type", type);
        RequestHelper.requestPost(context, params, UrlConstants.getExpertq,
                new PracticalExpertListCallback(this, endTime));
    }

    /**
     * 当返回数据后的回调函数。
     *
     * @param response
     */
    public void onExpertsLoaded(ApiResponse2 response, String type) {
        Vector<HashMap<String, Object>> temps = response.getRecords();

        if (temps != null && temps.size() > 0) {
            // Type "0" is the first page: old rows are dropped before the new ones are added, so a
            // reload does not duplicate entries.
            if (type.equals("0")) {
                items.clear();
            }

            items.addAll(temps);
            adapter.setItems(items);
        } else if (type.equals("0")) {
            onShowEmpty(getString(R.string.expert_content_null), -1);
        }

        // Called whether or not records came back, with the raw records and the list view.
        onLoadFinish(temps, loadListView);
    }

    @Override
    public void onLoadMore() {
        // Example: if the last row has q_createtime "1500", the next request sends endTime "1500"
        // with type "1".
        lastTime = (String) items.get(items.size() - 1).get("q_createtime");
        loadExperts("1", lastTime);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {

                case 2009:
                    if (data != null) {
                        // data is non-null only when the detail screen attached a "state" extra.
                        // The row's readFlag is then set to "1" and the adapter refreshed, unless
                        // it is already "1".
                        if (!items.get(selectedPosition).get("readFlag").equals("1")) {
                            items.get(selectedPosition).put("readFlag", "1");
                            adapter.setItems(items);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        selectedPosition = position;
        Intent intent = new Intent(this, PracticalExpertDetailActivity.class);
        intent.putExtra(CommonData.mapsKey, items.get(position));
        // Request code 2009 is the one matched in onActivityResult.
        startActivityForResult(intent, 2009);
        super.onItemClick(adapterView, view, position, id);
    }
}
