/*
 * Runs a shop search screen. Pressing the search button sends the trimmed keyword to
 * OrderApi.searchBusiness for a first page of 10 results. Scrolling to the end of the list asks
 * for the next page, using the last loaded row's createTime as the cursor. SearchResultCallback
 * either replaces or extends the shared results Vector and pushes it into the adapter. Tapping a
 * row opens BusinessDetailActivity with that row's shopId.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.ListApiCallback;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.LoadListView;

import java.util.HashMap;
import java.util.Vector;

/**
 * 商家搜索列表
 */
public class BusinessSearchListActivity extends BaseActivity implements LoadListView.LoadListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's setup runs with these views
		// already present.
		setContentView(R.layout.business_search_listview_layout);
		super.onCreate(savedInstanceState);
		initView();
	}

	private LoadListView listView;
	private Vector<HashMap<String, Object>> results;
	protected BaseListAdapter<HashMap<String, Object>> searchAdapter;
	Context context;
	private EditText searchInput;
	private Button searchButton;
	private String titleText = "";
	String lastCreateTime = "0";
	public String listType = "0";

	private void initView() {
		context = this;
		titleText = "搜索商家";
		setTitleText(titleText);
		
		searchInput = (EditText) findViewById(R.id.serch_content);
		searchButton = (Button) findViewById(R.id.serch);
		searchButton.setOnClickListener(this);

		listView = (LoadListView) findViewById(R.id.mLoadListView);
		listView.setVisibility(View.VISIBLE);
		listView.setInterface(this);
		listView.setOnItemClickListener(this);

		emptyViewHelper = new EmptyViewHelper(this, listView);
		// The keyword is read here, right after the input box is found, and is handed to the
		// refresh listener as a fixed string rather than being read again on each refresh.
		String keyword = searchInput.getText().toString().trim();
		emptyViewHelper.setOnRefreshListener(new SearchRefreshListener(this, keyword));

		// The Vector must exist before initAdapter, because the adapter is built around it.
		results = new Vector<HashMap<String, Object>>();
		initAdapter();
		listView.setAdapter(searchAdapter);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.serch:
			String keyword = searchInput.getText().toString().trim();
			if (TextUtils.isEmpty(keyword)) {
				CommonUtils.showToast(context, "请输入搜索内容");
			} else {
				// A new search resets the cursor to "0" and passes "0" as the fourth argument,
				// while onLoadMore passes "1" with a real cursor.
				lastCreateTime = "0";
				OrderApi.getInstance().searchBusiness(context, keyword, lastCreateTime, "0", 10, new SearchResultCallback());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		
		// The clicked position indexes results directly, so results must match the rows the
		// adapter shows.
		String shopId = (String) results.get(pos).get("shopId");

		Intent intent = new Intent(context, BusinessDetailActivity.class);
		intent.putExtra("id", shopId);
		startActivityForResult(intent, 2001);
	}

	public void initAdapter() {
		// The adapter is created only once, and later pages reach it through setData.
		if (searchAdapter == null) {
			searchAdapter = new NearBusinessAdapter(this, context, R.layout.utility_near_business_list_item, results);
		}

	}

	@Override
	public void onLoadMore() {
		// Load-more only runs after at least one result has arrived, because the cursor comes from
		// the last item.
		if (results != null && results.size() > 0) {
			int lastPosition = results.size() - 1;
			// With 10 results loaded, item 9's createTime becomes the cursor for the next request.
			lastCreateTime = (String) results.get(lastPosition).get("createTime");
			// A row with no createTime falls back to "0", the same cursor a fresh search uses.
			if (TextUtils.isEmpty(lastCreateTime)) {
				lastCreateTime = "0";
			}
			String keyword = searchInput.getText().toString().trim();
			OrderApi.getInstance().searchBusiness(context, keyword,lastCreateTime, "1", 10, new SearchResultCallback());
		}
	}
	
	class SearchResultCallback extends ListApiCallback{
		@Override
		public void onStart() {
			super.onStart();
			onShowLoading();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onListSuccess(Object object) {
			super.onListSuccess(object);
			if (results == null) {
				results = new Vector<HashMap<String, Object>>();
			} else {
				results.clear();
			}
			// The response Vector becomes results itself, so onItemClick and onLoadMore read from
			// it from now on.
			results = (Vector<HashMap<String, Object>>) object;
			searchAdapter.setData(results);
			searchAdapter.notifyDataSetChanged();
		}
		
		@SuppressWarnings("unchecked")
		@Override
		public void onMoreSuccess(Object object) {
			super.onMoreSuccess(object);
			Vector<HashMap<String, Object>> resultList = (Vector<HashMap<String, Object>>) object;
			// Each further page is appended, and loadComplete ends the list's loading state.
			results.addAll(resultList);
			searchAdapter.setData(results);
			listView.loadComplete();
		}

		@Override
		public void onListNull() {
			super.onListNull();
			// An empty response shows the empty view with a "no results" message.
			onShowEmpty("暂无搜索结果", -1);
		}

		@Override
		public void onComplete() {
			super.onComplete();
			listView.loadComplete();
		}

		@Override
		public void onError(int statusCode, String message) {
			super.onError(statusCode, message);
			onShowError(message, -1);
		}
		
		
	}
	
}
