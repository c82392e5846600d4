/*
 * Shows the user's flower total and a paged list of received flowers, with a top-bar action to buy
 * more. refreshFlowerInfo fills the total views through FlowerHelper. loadFlowers posts a page
 * request whose callback hands records to showFlowers, where a type and requestTime of "0" mean a
 * first page that replaces the list; onLoadMore appends, using the last row's time. onResume
 * reloads both the total and the first page when the shown total is empty or differs from the
 * total saved in preferences.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 我收到的鲜花中鲜花详情
 * 
 */
public class UserFlowerActivity extends BaseActivity implements
		LoadListView.OnLoadListener {

	private Context context;
	private String title = "";

	// 我收到的鲜花
	private TextView currentFlowerView, flowerNumView;
	// listview
	private ListView listView;
	private LoadListView loadListView;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private Vector<HashMap<String, Object>> items;

	String lastTime = "0";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_flower_view);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		title = getString(R.string.user_flower_title);
		setTitle(title);
		setRightView(getString(R.string.order_flower_buy), -1);
		listView = (ListView) findViewById(R.id.mListView);
		listView.setVisibility(View.GONE);
		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		loadListView.setVisibility(View.VISIBLE);
		loadListView.setInterface(this);
		mEmptyLayout = new StateViewManager(this, loadListView);
		mEmptyLayout.setEmptyClickListener(new UserFlowerRefreshListener(this));

		items = new Vector<HashMap<String, Object>>();
		initAdapter();
		loadListView.setAdapter(adapter);

		currentFlowerView = (TextView) findViewById(R.id.user_flower_current);
		flowerNumView = (TextView) findViewById(R.id.user_flower_num);
		flowerNumView.setVisibility(View.GONE);

		mEmptyLayout.setErrorClickListener(new UserFlowerRetryListener(this));

		refreshFlowerInfo();

		lastTime = "0";
		String url = UrlConstants.getFlowerList;
		loadFlowers("0", lastTime, url);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// 鲜花总数尚未显示或与保存的总数不一致时，重新加载
		int preTotalFlower = preferences.getTotalFlower();
		String currentTotalFlower = currentFlowerView.getText().toString().trim();
		// An empty total view means no count has been shown yet, which the else branch handles.
		if(!TextUtils.isEmpty(currentTotalFlower)) {
			// For example, a saved total of 12 and a displayed "10" differ, so both are reloaded;
			// a displayed "12" reloads nothing.
			if(preTotalFlower != CommonData.parseIntOrZero(currentTotalFlower)) {
				refreshFlowerInfo();

				lastTime = "0";
				String url = UrlConstants.getFlowerList;
				loadFlowers("0", lastTime, url);
			}
		}else {
			refreshFlowerInfo();

			lastTime = "0";
			String url = UrlConstants.getFlowerList;
			loadFlowers("0", lastTime, url);
		}
	}

	public void user_exchange(View view) {
		Intent intent = new Intent(context, UserFlowerExchangeActivity.class);
		startActivity(intent);
	}

	public void user_folwer_rule(View view) {
		Intent intent = new Intent(context, UserFlowerRuleActivity.class);
		startActivity(intent);
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			// The paySuccess flag is reset before the buy screen opens with type 0 and request
			// code 2015.
			preferences.putBoolean("paySuccess", false);
			Intent intent = new Intent(context, ShopBuyFlowerActivity.class);
			intent.putExtra("type", 0);
			startActivityForResult(intent, 2015);
			break;
		}
	}

	

	@Override
	public void onLoadMore() {
		// The next page starts from the time of the last loaded row, so items must not be empty
		// here.
		lastTime = (String) items.get(items.size() - 1).get("time");
		String url = UrlConstants.getFlowerList;
		loadFlowers("1", lastTime, url);
	}

	/**
	 * 获取所有鲜花
	 */
	final void loadFlowers(String type, String endTime, String url) {
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("limit", 10);
		params.put("endTime", endTime);
		params.put("type", type);
		RequestHelper.requestPost(context, params, url,
				new UserFlowerResultCallback(this, url, "0".equals(type) ? "0" : endTime));
	}

	public void showFlowers(ApiResponse2 apiResponse, String requestTime) {
		Vector<HashMap<String, Object>> items2 = apiResponse.getRecords();
		if (items2 != null && items2.size() > 0) {
			if (requestTime.equals("0")) {
				items.clear();
			}
			items.addAll(items2);
			adapter.setData(items);
		} else {
			// 第一次加载为空
			if (requestTime.equals("0")) {
				// An empty later page keeps the existing rows.
				onShowEmpty();
			}
		}
		onLoadFinish(items2, loadListView);
	}

	public void refreshFlowerInfo() {
		String all_item = getString(R.string.user_flower_all);
		// Fills the current-total and count views; the third view argument is null here, and
		// all_item supplies the label string.
		FlowerHelper.showFlowerCount(context, currentFlowerView,
				flowerNumView, null, all_item);
	}

	public void initAdapter() {
		// Built once, on the items Vector created just before.
		if (adapter == null) {
			adapter = new UserFlowerAdapter(this, context,
					R.layout.user_flower_item, items);
		}
	}
}
