/*
 * Lets the user pick a delivery address from the server's list and returns it to the caller as an
 * EXTRA_ADDRESS result. initViews reads the current address id from the intent and requests the
 * list through CircleApi. AddressListCallback fills the adapter and sets a provisional result; a
 * tap on a row replaces that result and finishes. The top-bar button opens
 * UserAddressManagerActivity, and any RESULT_OK from it triggers a fresh list request.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * 用户地址列表
 */
public class UserAddressActivity extends BaseActivity {
	Context context;

	private Vector<HashMap<String, Object>> addresses;
	protected BaseListAdapter<HashMap<String, Object>> adapter;
	private ListView listView;

	private String title = ""; // 布局标题
	/**
	 * Request code for the manager screen. onActivityResult does not check it and reacts to
	 * resultCode only.
	 */
	int requestCode =10;
	/**
	 * The addrId of the caller's current address, taken from the id extra. getStringExtra leaves
	 * it null when the extra is absent.
	 */
	String addressId ="";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		initTitle();
		initViews();
	}


	private void initTitle() {
		context = this;
		title = getString(R.string.shop_address_select);
		setTitleText(title);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initViews() {
		Intent intent = getIntent();
		addressId = intent.getStringExtra("id");
		listView = (ListView) findViewById(R.id.mListView);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
		addresses = new Vector<HashMap<String, Object>>();
		initAdapter();
		listView.setAdapter(adapter);

		initRefreshView();
		topBar_right_layout.setVisibility(View.VISIBLE);
		setRightView("管理",-1);
		CircleApi.getInstance().getAddressList(context,new AddressListCallback());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// position indexes addresses, which onListSuccess replaces with the list it gives the
		// adapter, so rows and entries stay aligned.
		HashMap<String, Object> address = addresses.get(position);
		Intent intent = new Intent();
		intent.putExtra(CommonUtils2.EXTRA_ADDRESS,
				address);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	public void initRefreshView() {
		emptyViewHelper = new EmptyViewHelper(context, listView);
		emptyViewHelper.setOnRefreshListener(new AddressRefreshListener(this));
		emptyViewHelper.setOnRetryListener(new AddressRetryListener(this));
	}

	public void initAdapter() {
		if (adapter == null) {
			adapter = new AddressListAdapter(this,
					context, R.layout.user_address_list_item, addresses);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			CircleApi.getInstance().getAddressList(context,new AddressListCallback());
		}
	}

	public void showEmptyView() {
		int emptyViewTopMargin = (int) getResources().getDimension(R.dimen.empty_view_margin_business);
		emptyViewHelper.setTopMargin(emptyViewTopMargin);
		emptyViewHelper.showEmpty(R.drawable.icon_data_null, "", "暂无地址", "手动添加");
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.topBar_right_layout:
				startActivityForResult(new Intent(context,UserAddressManagerActivity.class),requestCode);
				break;
		}
	}
	public class AddressListCallback extends ApiCallback2 {
		@Override
		public void onStart() {
			super.onStart();
			onShowLoading();
		}
		@Override
		public void onFinish() {
			super.onFinish();
		}
		@Override
		public void onListSuccess(Object object) {
			super.onListSuccess(object);
			// The server's vector replaces the local one and becomes the adapter's data.
			addresses = (Vector<HashMap<String, Object>>) object;
			adapter.setData(addresses);

			// Falls back to index 0 when addressId is null, empty or matches no addrId. With
			// addressId 7 and addrIds 3 and 7, the loop stops at index 1.
			int selected = 0;
			for (int i = 0; i < addresses.size(); i++) {
				if (addressId != null && !CommonUtils.isEmpty(addressId) && addressId.equals(addresses.get(i).get("addrId"))) {
					selected = i;
					break;
				}
			}

			// Because the result is set now, pressing back still returns an address (the matched
			// one or the first) even without a tap.
			HashMap<String, Object> address = addresses.get(selected);
			Intent intent = new Intent();
			intent.putExtra(CommonUtils2.EXTRA_ADDRESS,address);
			setResult(Activity.RESULT_OK, intent);
		}
		@Override
		public void onListNull() {
			super.onListNull();
			addresses.clear();
			adapter.setData(addresses);
			showEmptyView();
			// With no addresses, the caller still receives RESULT_OK, with an empty map as the
			// address.
			Intent intent = new Intent();
			HashMap<String, Object> address = new HashMap<>();
			intent.putExtra(CommonUtils2.EXTRA_ADDRESS,address);
			setResult(Activity.RESULT_OK, intent);
		}
	}
}
