/*
 * Lists the user's addresses for management and reports changes back with RESULT_OK. initViews
 * requests the list through CircleApi. AddressManagerCallback fills the adapter on load, rewrites
 * the addrDefault flags after a set-default reply and drops a row after a delete reply. Each of
 * these paths toggles the add-address layout and sets RESULT_OK. The add row opens
 * UserAddressEditActivity for a result, and RESULT_OK from it reloads the list.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.callback.ApiCallback2;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * 地址管理界面
 */
public class UserAddressManagerActivity extends BaseActivity {

	Context context;

	Vector<HashMap<String, Object>> addresses;
	protected BaseListAdapter<HashMap<String, Object>> adapter;

	private ListView listView;
	private RelativeLayout addAddressLayout;
	private LinearLayout emptyLayout;

	/**
	 * The rows targeted by the pending set-default and delete requests. They must hold the row
	 * index before the reply arrives, because the callbacks read them only then.
	 */
	int defaultPosition,deletePosition;

	private String title = ""; //布局标题
	/**
	 * Request code for the edit screen. onActivityResult ignores it and reacts only to resultCode.
	 */
	int requestCode =10;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_address_manager_listview);
		super.onCreate(savedInstanceState);
		initTitle();
		initViews();
	}

	private void initTitle() {
		context = this;
		title = getString(R.string.shop_address_manager);
		setTitleText(title);
	}

	private void initViews() {
		addAddressLayout = (RelativeLayout) findViewById(R.id.rl_add_address);
		emptyLayout = (LinearLayout) findViewById(R.id.ll_add_address);
		addAddressLayout.setOnClickListener(this);

		listView = (ListView) findViewById(R.id.mListView);
		listView.setVisibility(View.VISIBLE);
		listView.setOnItemClickListener(this);
		addresses = new Vector<HashMap<String, Object>>();
		initAdapter();
		listView.setAdapter(adapter);

		initRefreshView();

		CircleApi.getInstance().getAddressList(context,new AddressManagerCallback());
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	public void initRefreshView() {
		emptyViewHelper = new EmptyViewHelper(context, listView);
		emptyViewHelper.setOnRefreshListener(new AddressManagerRefreshListener(this));
		emptyViewHelper.setOnRetryListener(new AddressManagerRetryListener(this));
	}

	public void initAdapter() {
		if (adapter == null) {
			adapter = new AddressManagerListAdapter(this,
					context, R.layout.user_address_manager_list_item, addresses);
		}
	}

	public void showEmptyView() {

		int emptyViewTopMargin = (int) getResources().getDimension(
				R.dimen.empty_view_margin_business);
		emptyViewHelper.setTopMargin(emptyViewTopMargin);
		emptyViewHelper.showEmpty(R.drawable.icon_data_null, "", "暂无地址",
				"手动添加");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			CircleApi.getInstance().getAddressList(context,new AddressManagerCallback());
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_add_address:
			Intent intent = new Intent(this,UserAddressEditActivity.class);
			startActivityForResult(intent,requestCode);
			break;
		}
	}
	public class AddressManagerCallback extends ApiCallback2 {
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

			addresses = (Vector<HashMap<String, Object>>) object;
			adapter.setData(addresses);
			adapter.notifyDataSetChanged();

			// emptyLayout is shown when there are addresses. When the list is null or empty, it is
			// hidden and the shared empty view is shown instead.
			if (addresses != null && addresses.size() > 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				showEmptyView();
			}
			// Setting RESULT_OK on every load lets a caller such as UserAddressActivity reload its
			// own list once this screen finishes.
			setResult(Activity.RESULT_OK);
		}

		@Override
		public void onSetDefAddress(int id, String data) {
			super.onSetDefAddress(id, data);
			// Only one address ends up as default: every flag drops to 0, then defaultPosition
			// gets 1. With three addresses and defaultPosition 2, the flags become 0, 0, 1.
			for (int a=0;a<addresses.size();a++){
				addresses.get(a).put("addrDefault", "0");
			}
			addresses.get(defaultPosition).put("addrDefault", "1");
			adapter.setData(addresses);
			adapter.notifyDataSetChanged();

			if (addresses != null &&addresses.size() > 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				showEmptyView();
			}
			setResult(Activity.RESULT_OK);
		}

		@Override
		public void onDelAddress(int id, String data) {
			super.onDelAddress(id, data);

			// The row is removed locally instead of reloading the list. With three addresses and
			// deletePosition 1, the former third address moves to index 1.
			addresses.remove(deletePosition);
			adapter.setData(addresses);
			adapter.notifyDataSetChanged();
			if (addresses != null && addresses.size() > 0) {
				emptyLayout.setVisibility(View.VISIBLE);
			} else {
				emptyLayout.setVisibility(View.GONE);
				showEmptyView();
			}
			setResult(Activity.RESULT_OK);
		}

		@Override
		public void onListNull() {
			super.onListNull();
			// A null list only shows the empty view; addresses and emptyLayout keep their previous
			// state.
			showEmptyView();
		}

		@Override
		public void onError(int id, String data) {
			super.onError(id, data);

		}
	}

}
