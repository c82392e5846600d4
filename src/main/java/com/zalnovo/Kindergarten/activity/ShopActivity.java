/*
 * Shop screen: a goods list under a header that shows the flower count and a cached header image.
 * loadData posts through RequestHelper, and ShopRequestHandler receives the url so the response
 * can be routed; showShopList fills the list. onResume refreshes the count through FlowerHelper.
 * The buy buttons open ShopBuyFlowerActivity. buy_flower passes type 1 and request code 2015; that
 * screen answers RESULT_OK after its order screen succeeds. recycle frees the "shopBmp" bitmap
 * that headerImage cached under that key.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.BitmapCache;
import com.zalnovo.Kindergarten.view.MyImageView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/** 商城 */
public class ShopActivity extends BaseActivity {
	private Context context;
	private TextView flowerNumView;
	private String title = "";

	private ListView listView;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private Vector<HashMap<String, Object>> goodsList;// 数据源
	private MyImageView headerImage;
	private View headerView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shop_view);
		isAdd = false;
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {

		context = this;
		title = getString(R.string.shop_title);
		setTitle(title);
		setNotShowLeft();
		isBack = true;
		headerView = LayoutInflater.from(context).inflate(
				R.layout.shop_header_view, null);

		listView = (ListView) findViewById(R.id.mListView);
		listView.setSelector(new ColorDrawable(0)); // 背景透明
		// The header is added before setAdapter, which older Android versions require for ListView
		// headers.
		listView.addHeaderView(headerView);
		goodsList = new Vector<HashMap<String, Object>>();
		// Creates the adapter over goodsList before setAdapter, so the list is never given a null
		// adapter.
		initAdapter();
		listView = (ListView) findViewById(R.id.mListView);
		listView.setAdapter(adapter);
		initEmptyLayout();
		flowerNumView = (TextView) headerView.findViewById(R.id.current_num);
		headerImage = (MyImageView) headerView.findViewById(R.id.header_image);
		headerImage.setImage(context, "shopBmp", R.drawable.shop_bg_header,
				true);
		// The shopping-list url gets the loading view. Any other url instead shows the stored
		// total flowers at once.
		loadData("", "", UrlConstants.getShoppingList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshFlowerNum();
	}

	public void online_buy(View view) {
		Intent intent = new Intent(context, ShopBuyFlowerActivity.class);
		startActivity(intent);

	}

	/**
	 * 加载商城列表
	 */
	final void loadData(String type, String root, String url) {

		if (url.equals(UrlConstants.getShoppingList)) {
			onShowLoading();
		} else {
			int gold = preferences.getTotalFlower();
			flowerNumView.setText(gold + "");
		}

		RequestParams params = new RequestParams();
		RequestHelper.requestPost(context, params, url, new ShopRequestHandler(
				this, url));

	}

	public void showShopList(ApiResponse2 apiResponse) {
		Vector<HashMap<String, Object>> list = apiResponse.getRecords();
		if (list != null && list.size() > 0) {
			// Refills the same Vector the adapter was built with, then passes it to setData.
			goodsList.clear();
			goodsList.addAll(list);
			adapter.setData(goodsList);
		} else {
			onShowEmpty(getString(R.string.shop_list_null), -1);
		}
		// The header count is overwritten with the "flowerNum" extra of the response, whether or
		// not the list is empty.
		flowerNumView.setText((String) apiResponse.getExtras().get("flowerNum"));

	}

	/**
	 * 刷新数据
	 */
	public void refreshFlowerNum() {
		FlowerHelper.showFlowerCount(context, flowerNumView, null, null, null);
	}

	public void initEmptyLayout() {
		mEmptyLayout = new StateViewManager(this, listView);
		mEmptyLayout.setErrorClickListener(new ShopClickListener(this));
		mEmptyLayout.setEmptyClickListener(new ShopRefreshClickListener(this));
	}

	public void initAdapter() {
		// Lazy: repeat calls keep the first adapter.
		if (adapter == null)
			adapter = new ShopSortAdapter(this, context, R.layout.shop_list_item,
					goodsList);
	}

	public void buy_flower(View view) {
		Intent intent = new Intent(context, ShopBuyFlowerActivity.class);
		intent.putExtra("type", 1);
		startActivityForResult(intent, 2015);
	}

	@Override
	public void recycle() {
		// The header bitmap is dropped before the base recycle runs.
		BitmapCache.getInstance().remove("shopBmp");
		super.recycle();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
