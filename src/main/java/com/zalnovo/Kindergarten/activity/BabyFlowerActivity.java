/*
 * Shows the paged list of flowers given to an article, ten per request. The first load sends type
 * "0" with endTime "0". Each later load sends type "1" with the createTime of the last item as the
 * cursor. onFlowersLoaded replaces the list when the cursor is "0" and appends otherwise. A first
 * page that is null or empty shows the empty state. Every response then ends with onLoadFinish.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 精彩文章鲜花列表
 * 
 */
public class BabyFlowerActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, LoadListView.OnLoadListener {
	private Context context;
	private ListView listView;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private String title = "";
	private String wonderfulId;
	private Vector<HashMap<String, Object>> flowers;
	private LoadListView loadListView;
	/**
	 * Paging cursor: "0" means the first page, and later values are the createTime of the last
	 * loaded item.
	 */
	String endTime = "0";
	private View.OnClickListener emptyClickListener = new BabyFlowerRefreshListener(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		title = getString(R.string.wonderful_flower_title);
		setTitle(title);
		
		wonderfulId = getIntent().getStringExtra("wonderful_id");
		listView = (ListView) findViewById(R.id.mListView);
		listView.setVisibility(View.GONE);
		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		loadListView.setVisibility(View.VISIBLE);
		loadListView.setInterface(this);
		// 初始化刷新控件状态
		mEmptyLayout = new StateViewManager(this, loadListView);
		// Tapping the error state reloads through BabyFlowerRefreshListener.
		mEmptyLayout.setErrorClickListener(emptyClickListener);
		
		flowers = new Vector<HashMap<String,Object>>();
		initAdapter();
		
		loadListView.setAdapter(adapter);
		loadFlowers("0", endTime);
	}
	
	
	
	
	
	
	/**
	 * 加载鲜花列表
	 */
	void loadFlowers(String type, final String finalUpdateTime) {
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("wonderfulId", wonderfulId);
		params.put("limit", 10);
		params.put("endTime", finalUpdateTime);
		params.put("type", type);
		RequestHelper.requestPost(context, params, UrlConstants.getWonderfulFlower,
				new BabyFlowerCallback(this,finalUpdateTime));
	}

	public void onFlowersLoaded(ApiResponse2 response, String finalUpdateTime) {
		Vector<HashMap<String, Object>> vector = response.getRecords();
		if (vector != null) {
			if (vector.size() > 0) {
				// Only a first-page load clears the old items. A later page appends to the end.
				if (finalUpdateTime.equals("0")) {
					flowers.clear();
				}
				flowers.addAll(vector);
				adapter.setItems(flowers);
			} else {
				// An empty later page keeps the items already shown.
				if (finalUpdateTime.equals("0")) {
					onShowEmpty();
				}
			}
		} else {
			if (finalUpdateTime.equals("0")) {
				onShowEmpty();
			}
		}
		// 加载完成回调刷新控件
		onLoadFinish(vector, loadListView);
	}
	@Override
	public void onLoadMore() {
		// Assumes at least one item is loaded, because get() on an empty Vector throws. createTime
		// must be a String or the cast fails.
		endTime = (String) flowers.get(flowers.size() - 1).get("createTime");
		if (TextUtils.isEmpty(endTime)) {
			// A missing createTime resets the cursor to "0", but the request is still sent with
			// type "1".
			endTime = "0";
		}
		loadFlowers("1", endTime);
	}

	
	public void initAdapter() {
		// The adapter is created only once, so calling this again only refreshes the image
		// options.
		options = ImageLoaderHelper.getInstance(context).getOptions(R.drawable.common_portrait_default);
		if (adapter == null) {
			adapter = new BabyFlowerAdapter(this, context, R.layout.baby_flower_list_item, flowers);
		}
	}

}
