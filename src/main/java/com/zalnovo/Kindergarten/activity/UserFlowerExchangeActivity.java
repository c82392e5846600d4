/*
 * Lists the user's flower-exchange records page by page and opens a shop item screen for a tapped
 * record. loadExchanges posts a page request with a limit of 10. Its callback returns records to
 * showExchanges, which replaces the list when requestTime is "0" and appends otherwise. onLoadMore
 * sends the last row's time as endTime for the next page, and the state view gets listeners for
 * its error and empty cases.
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
 * 鲜花兑换记录
 * 
 */
public class UserFlowerExchangeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, LoadListView.OnLoadListener  {

	private Context context;
	private String title = "";
	private LoadListView loadListView;
	private ListView listView;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	// 数据源
	private Vector<HashMap<String, Object>> items;

	String lastTime = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		title = getString(R.string.user_flower_exchange);
		setTitle(title);

		items = new Vector<HashMap<String, Object>>();
		listView = (ListView) findViewById(R.id.mListView);
		listView.setVisibility(View.GONE);
		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		loadListView.setSelector(new ColorDrawable(Color.alpha(0)));
		loadListView.setVisibility(View.VISIBLE);
		loadListView.setInterface(this);
		loadListView.setOnItemClickListener(this);
		loadListView.setSelector(new ColorDrawable(0));

		items = new Vector<HashMap<String, Object>>();
		initAdapter();
		loadListView.setAdapter(adapter);
		
		initEmptyLayout();

		String url = UrlConstants.getConvert;
		// First page request: type "0" with lastTime still "0".
		loadExchanges("0", lastTime, url);
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position,
			long id) {
		super.onItemClick(listView, v, position, id);
		Intent intent = new Intent(context, ShopItemActivity.class);
		// The tapped record's map and type 2 are passed to ShopItemActivity.
		intent.putExtra(CommonData.mapsKey, items
				.get(position));
		intent.putExtra("type", 2);
		startActivity(intent);
	}

	// 加载更多
	@Override
	public void onLoadMore() {
		// The next page starts from the time of the last loaded record.
		lastTime = (String) items.get(items.size() - 1).get("time");
		String url = UrlConstants.getConvert;
		loadExchanges("1", lastTime, url);
	}

	/**
	 * 获取所有兑换商品历史记录
	 */
	final void loadExchanges(String type, String endTime, String url) {
		onShowLoading();
		// After a first-page load, lastTime stays "0" until onLoadMore reads a new time from the
		// rows.
		if ("0".equals(type)) {
			lastTime = "0";
		}
		RequestParams params = new RequestParams();
		params.put("limit", 10);
		params.put("endTime", endTime);
		params.put("type", type);
		RequestHelper.requestPost(context, params, url,
				new UserFlowerExchangeResultCallback(this));
	}

	public void showExchanges(ApiResponse2 apiResponse, String requestTime) {
		Vector<HashMap<String, Object>> items2 = apiResponse.getRecords();
		if (items2 != null && items2.size() > 0) {
			// A first page replaces the list; later pages are appended.
			if (requestTime.equals("0")) {
				items.clear();
			}
			items.addAll(items2);
			adapter.setData(items);
		} else {
			// Only an empty first page shows the exchange-empty message; an empty later page keeps
			// the existing rows.
			if (requestTime.equals("0")) {
				onShowEmpty(getString(R.string.exchange_content_null), -1);
			}
		}
		// onLoadFinish receives the page as returned, even when it is null or empty.
		onLoadFinish(items2, loadListView);
	}
	
	
	public void initEmptyLayout() {
		
		mEmptyLayout = new StateViewManager(this, loadListView);
		mEmptyLayout.setErrorClickListener(new ExchangeClickListener(this));
		mEmptyLayout.setEmptyClickListener(new ExchangeRetryClickListener(this));
	}

	public void initAdapter() {
		if (adapter == null) {
			// Created once, on the items Vector.
			adapter = new ExchangeItemAdapter(this, context,
					R.layout.user_flower_exchange_item, items);
		}
	}
}
