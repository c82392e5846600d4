/*
 * Shows a paged list of circle records fetched by POST from UrlConstants.getParentingList.
 * initView binds a LoadListView to a CircleInfoAdapter over the shared items vector and requests
 * the first page. CircleInfoResultHandler hands each response back to onListLoaded together with
 * the endTime that was sent, which tells onListLoaded whether to replace or append. Scrolling to
 * the end calls onLoadMore, which uses the createTime of the last loaded row as the next endTime,
 * so paging follows a cursor rather than an offset.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.CircleInfoAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class CircleInfoActivity extends BaseActivity implements LoadListView.OnLoadListener {

    private Context context;

    private LoadListView listView;

    private Vector<HashMap<String, Object>> items;

    private CircleInfoAdapter adapter;

    /**
     * Paging cursor sent as endTime. "0" marks the first page; after each onLoadMore it holds the
     * createTime of the last row.
     */
    String endTime = "0";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.circle_info_list);
        super.onCreate(savedInstanceState);
        context = this;

        setTitle("圈子信息");

        initView();
    }

    private void initView()
    {
        listView = (LoadListView) findViewById(R.id.mLoadListView);
        listView.setVisibility(View.VISIBLE);
        listView.setDivider(null);
        int margin =(int) getResources().getDimension(R.dimen.common_margin);
        listView.setDividerHeight(margin);
        listView.setInterface(this);
        listView.setOnItemClickListener(this);

        items = new Vector<HashMap<String, Object>>();
        adapter = new CircleInfoAdapter(context,items);
        listView.setAdapter(adapter);
        mEmptyLayout = new StateViewManager(this, listView);
        initEmptyLayout();
        // The first request uses type "0" and endTime "0". onLoadMore later sends type "1".
        loadList("0", endTime);
    }

    /**
     * Asks for at most 10 records per page. The handler receives EndTime so that onListLoaded can
     * tell which page the response belongs to.
     */
    void loadList(String type,String EndTime) {
        onShowLoading();
        RequestParams params = new RequestParams();
        params.put("limit", 10);
        params.put("endTime", EndTime);
        params.put("type", type);

        String requestUrl = UrlConstants.getParentingList;
        RequestHelper.requestPost(context, params,requestUrl , new CircleInfoResultHandler(this, EndTime));
    }

    public void onListLoaded(ApiResponse2 response, String EndTime) {
        Vector<HashMap<String, Object>> records = response.getRecords();

        // A null records vector is handled like an empty one.
        if (records != null && records.size() > 0) {
            // the first page replaces the list, later pages are appended
            if(EndTime.equals("0")){
                items.clear();
            }

            items.addAll(records);

            adapter.setData(items);

        } else {
            // An empty later page leaves the rows already shown. Only an empty first page switches
            // to the empty state.
            if (EndTime.equals("0")) {
                onShowEmpty(getString(R.string.teacherinfo_content_null), -1);
            }

        }

        // Runs on every response, including when records is null or empty, so the list can end its
        // loading state.
        onLoadFinish(records, listView);
    }

    @Override
    public void onLoadMore() {
        // Reads the cursor from the last row, so at least one row must already be loaded. Example:
        // if the last row has createTime "X", the next request is type "1" with endTime "X".
        endTime=(String) items.get(items.size()-1).get("createTime");
        loadList("1",endTime);
    }

    /**
     * Replaces the mEmptyLayout that initView created. Error-state clicks go to
     * CircleInfoLikeClickListener and empty-state clicks go to CircleInfoReplyClickListener.
     */
    public void initEmptyLayout() {
        mEmptyLayout = new StateViewManager(this, listView);
        mEmptyLayout.setErrorClickListener(new CircleInfoLikeClickListener(this));
        mEmptyLayout.setEmptyClickListener(new CircleInfoReplyClickListener(this));
    }

}
