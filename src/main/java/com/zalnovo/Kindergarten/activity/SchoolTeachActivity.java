/*
 * Shows a paged list of teaching plans and opens a plan's file when it is tapped.
 * TeachPresenterImpl loads the pages and reports back through the TeachView callbacks. The first
 * page replaces the list, later pages are appended, and an empty page ends paging. LoadListView
 * asks for more pages, using the createTime of the last item as the cursor. Tapping an item
 * downloads its url through FileDownloader, and TeachUrlCallback receives the outcome.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ItemAdapter;
import com.zalnovo.Kindergarten.activity.presenter.TeachPresenter;
import com.zalnovo.Kindergarten.activity.presenter.TeachPresenterImpl;
import com.zalnovo.Kindergarten.activity.presenter.TeachView;
import com.zalnovo.Kindergarten.api.FileDownloader;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.LoadListView;

import java.util.HashMap;
import java.util.Vector;

public class SchoolTeachActivity extends BaseActivity implements TeachView, LoadListView.LoadListener {
    Context context;
    private LoadListView listView;
    protected ItemAdapter adapter;
    private Vector<HashMap<String, Object>> items;
    /**
     * Paging cursor: "0" for the first request, then the createTime of the last loaded item.
     */
    private String lastCreateTime = "0";
    private TeachPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.common_listview);
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        context = this;
        setTitleText("保教计划");
        presenter = new TeachPresenterImpl(context, this);
        // The shared layout holds both a plain list and a paging list; only the paging one is used
        // here.
        findViewById(R.id.mListView).setVisibility(View.GONE);
        listView = (LoadListView) findViewById(R.id.mLoadListView);
        listView.setDivider(null);
        listView.setVisibility(View.VISIBLE);
        listView.setInterface(this);
        listView.setOnItemClickListener(new ItemClickListener());
        initLoadView();
        initPageData();
    }

    private void initPageData() {
        items = new Vector<>();
        adapter = new ItemAdapter(context, R.layout.school_teach_item, items);
        listView.setAdapter(adapter);
        // The second argument is "0" for the first page; onLoadMore passes "1" for later pages.
        presenter.loadData(lastCreateTime, "0");
    }

    @Override
    public void onLoadStart() {
        onShowLoading();
    }

    @Override
    public void onEmpty() {
        onShowEmpty("暂无保教计划", -1);
    }

    @Override
    public void onDataReset(Vector<HashMap<String, Object>> items) {
        // Replaces the list reference, so later appends in onMoreLoaded go into the list the
        // presenter delivered.
        this.items = items;
        adapter.setData(this.items);
    }

    @Override
    public void onMoreLoaded(Vector<HashMap<String, Object>> items) {
        this.items.addAll(items);
        adapter.setData(this.items);
        listView.loadComplete();
    }

    @Override
    public void onEmptyPage(Vector<HashMap<String, Object>> items) {
        // An empty page tells the list that nothing more will load.
        listView.setLoadComplete();
    }

    @Override
    public void onLoadFinish() {
        listView.hideLoading();
    }

    @Override
    public void onError(int errorCode, String message) {
        onShowError("", -1);
    }

    public void initLoadView() {
        // The same helper is assigned to both mEmptyLayout and emptyViewHelper.
        mEmptyLayout = emptyViewHelper = new EmptyViewHelper(context, listView);
    }

    class ItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            onItemSelected(position);
        }
    }

    @Override
    public void onLoadMore() {
        // There is nothing to page from until at least one item has loaded.
        if (items != null && items.size() > 0) {
            lastCreateTime = (String) items.get(items.size() - 1).get("createTime");
            presenter.loadData(lastCreateTime, "1");
        }
    }

    public void onItemSelected(int pos) {
        // Positions beyond the loaded items are ignored.
        if (items != null && pos < items.size()) {
            String url = (String) items.get(pos).get("url");
            FileDownloader.getInstance().download(context, url, new TeachUrlCallback(this));
        }
    }
}
