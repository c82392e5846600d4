/*
 * Lists kindergartens near a chosen point, one page of 10 items at a time. On start it asks
 * FileDownloader for a location through NearSchoolInitCallback. Tapping the address bar or the
 * change-position button opens TouristNearSchoolMapActivity, and an OK result from that screen
 * replaces the coordinates and reloads from the first page. requestNearby posts the coordinates
 * and the paging cursor, and handleResult receives each page with the endTime it was requested
 * with, which decides whether the page replaces or extends the list. onLoadMore builds the next
 * cursor from the last loaded item, and items backs both the adapter and the item click handler.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.FileDownloader;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 附近幼儿园界面
 */
public class TouristNearSchoolActivity extends BaseActivity implements LoadListView.LoadListener {
	/**
	 * Created only once, by initAdapter, over the same items Vector; handleResult also passes
	 * items back in through setData.
	 */
	protected BaseListAdapter<HashMap<String, Object>> adapter;
	private LoadListView listView;
	public TextView titleText;
	public TextView hintText;
	Context context;
	/**
	 * Shared list of loaded rows: onLoadMore reads its last element for the cursor, and
	 * onItemClick indexes it by list position.
	 */
	Vector<HashMap<String, Object>> items;
	private TextView firstInfoText;
	private TextView secondInfoText;
	private String title = "";
	/**
	 * Paging cursor sent as endTime, where "0" means the first page.
	 */
	String lastCreateTime = "0";
	boolean hasMore = true;
	String address;
	/**
	 * Dialed when confirm_ok is clicked; an empty value shows a toast instead of calling.
	 */
	String phone;
	TextView selectAddressText;
	private Button changePositionButton;
	private RelativeLayout changeAddressLayout;
	private RelativeLayout editLayout;
	
	
	/**
	 * Default coordinates, sent with requests and passed to the map screen until a map result
	 * replaces them.
	 */
	double latitude = 39.963175;
	double longitude = 116.400244;
	/**
	 * Must match the case 10 in onActivityResult, or picked locations are ignored.
	 */
	private final int requestCode = 10;
	
	
 	@Override
 	public void onCreate(Bundle savedInstanceState) {
 		setContentView(R.layout.business_near_view);
 		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		context = this;
		title = "附近幼儿园";
		super.setTitleText(title);
		changeAddressLayout = (RelativeLayout) findViewById(R.id.change_address);
		changeAddressLayout.setOnClickListener(this);
		changePositionButton = (Button) findViewById(R.id.bt_change_position);
		changePositionButton.setOnClickListener(this);
		selectAddressText = (TextView) findViewById(R.id.tv_select_address);
		editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
		editLayout.setVisibility(View.GONE);
		listView = (LoadListView) findViewById(R.id.mLoadListView);
		listView.setVisibility(View.VISIBLE);
		listView.setInterface(this);
		listView.setOnItemClickListener(this);
		// mEmptyLayout and emptyViewHelper hold the same helper, and its retry action goes to
		// NearSchoolRetryListener.
		mEmptyLayout = emptyViewHelper = new EmptyViewHelper(this, listView);
		emptyViewHelper.setOnRetryListener(new NearSchoolRetryListener(this));
		// 初始化数据列表
		items = new Vector<HashMap<String, Object>>();
		// items must exist before initAdapter, since the adapter is built over it, and the adapter
		// must exist before setAdapter.
		initAdapter();
		listView.setAdapter(adapter);
		// The list stays empty until NearSchoolInitCallback is called with the location result.
		loadKindergartens();
	}

	private void loadKindergartens() {
		FileDownloader.getInstance().requestLocation(context, new NearSchoolInitCallback(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_title:
			CommonUtils.showToast(context, "更换幼儿园");
			break;
		// Both cases open the map screen with the current address and coordinates, and its result
		// comes back through onActivityResult under requestCode.
		case R.id.change_address:
			Intent intent = new Intent(TouristNearSchoolActivity.this, TouristNearSchoolMapActivity.class);
			intent.putExtra("address", address);
			intent.putExtra("lng", longitude);
			intent.putExtra("lat", latitude);
			startActivityForResult(intent, requestCode);
			break;
		case R.id.bt_change_position:
			Intent changePositionIntent = new Intent(TouristNearSchoolActivity.this, TouristNearSchoolMapActivity.class);
			changePositionIntent.putExtra("address", address);
			changePositionIntent.putExtra("lng", longitude);
			changePositionIntent.putExtra("lat", latitude);
			startActivityForResult(changePositionIntent, requestCode);
			break;
		case R.id.confirm_ok:  // 点击确定按钮，拨打电话
			dismissDialog();
			if (TextUtils.isEmpty(phone)) {
				CommonUtils.showToast(context, "电话号码为空");
			} else {
				// 调用拨打电话界面
				CommonUtils.callPhone(getApplicationContext(), phone);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so backing out of the map leaves the coordinates and the list
		// unchanged.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 10:
				String foundAddress = data.getStringExtra("address");
				// A missing extra keeps the current coordinate as its default.
				Double lng = data.getDoubleExtra("lng", longitude);
				Double la = data.getDoubleExtra("lat", latitude);
				// 更新数据
				selectAddressText.setText(foundAddress);
				address = foundAddress;
				longitude = lng;
				latitude = la;
				// Resetting both cursors and the load state makes this a first-page request, so
				// handleResult clears the old list instead of appending to it.
				lastCreateTime = "0";
				lastCalculation = "0";
				listView.resetLoadState();
				requestNearby("0", lastCreateTime, UrlConstants.getKgByLngLat);
				break;
			default:
				break;
			}
		}

	}
	
	@Override
	public void onLoadMore() {
		// Index of the last item; an empty list gives -1 and sends no request.
		int size = items.size() - 1;
		if (size >= 0) {
			// Example: a last item with createTime "1523" and calculation "2.4" sends type "1",
			// endTime "1523" and calculation "2.4", and the returned page is appended.
			lastCreateTime = (String) items.get(size).get("createTime");
			lastCalculation = (String) items.get(size).get("calculation");
			// Without a createTime the cursor falls back to "0", and endTime "0" makes handleResult
			// replace the current list rather than append to it.
			if (TextUtils.isEmpty(lastCreateTime)) {
				lastCreateTime = "0";
				lastCalculation = "0";
			}
			requestNearby("1", lastCreateTime, UrlConstants.getKgByLngLat);
		}
	}

	/**
	 * handleResult decides on endTime: "0" (the first page, or a last item without createTime)
	 * replaces the list and any other endTime appends. Each page holds 10 items. lastCalculation
	 * is sent as the second cursor value.
	 */
	final void requestNearby(String type, String endTime, String url) {
		// type is "0" for a first or reset load and "1" for load more; the radius is fixed at
		// "100".
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("limit", 10);
		params.put("endTime", endTime);
		params.put("radius", "100");
		params.put("lng", longitude);
		params.put("lat", latitude);
		params.put("calculation", lastCalculation);
		params.put("type", type);
		// 加载附近的幼儿园列表
		RequestHelper.requestPost(context, params, url, new NearSchoolResponseHandler(this, endTime));
	}

	/**
	 * Second cursor value, reset and advanced together with lastCreateTime.
	 */
	private String lastCalculation = "0";

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position is used directly as the index into items; kgId and starNum are read as Strings.
		Intent intent = new Intent(context, SchoolOtherActivity.class);
		intent.putExtra("schoolId", (String)items.get(position).get("kgId"));
		intent.putExtra("score", (String) items.get(position).get("starNum"));
		intent.putExtra("id", 0);
		startActivity(intent);
	}
	
	public void showPhoneDialog(Vector<HashMap<String, Object>> itemsPhone) {
		// Needs at least two entries, and offers only the telPhone values of the first two.
		final String[] phoneStrings = new String[] {(String)itemsPhone.get(0).get("telPhone"),(String)itemsPhone.get(1).get("telPhone")};
		// 显示一个带有多选项的对话框
		new AlertDialog.Builder(this).setTitle("请选择园所电话").setItems(phoneStrings, new PhoneItemClickListener(this, phoneStrings))
				.setNegativeButton("取消", new CancelDialogListener(this)).create()
				.show();
	}

	public void handleResult(ApiResponse2 response, String endTime) {
		Vector<HashMap<String, Object>> vector = response.getList();
		// An empty page with endTime "0" shows the empty view. An empty page with any other endTime
		// leaves the list unchanged. onLoadFinish runs in both cases.
		if (vector != null && vector.size() > 0) {
			if (endTime.equals("0")) {
				items.clear();
			}
			items.addAll(vector);
			adapter.setData(items);
			adapter.notifyDataSetChanged();
		} else {
			if (endTime.equals("0")) {
				onShowEmpty("暂无幼儿园信息", -1);
			}
		}
		// onLoadFinish gets the raw page, which may be null or empty.
		onLoadFinish(vector, listView);
	}

	public void initAdapter() {
		// The null check means repeated calls keep the first adapter.
		if (adapter == null)
			adapter = new NearSchoolAdapter(this,
					context, R.layout.tourist_near_kindergarten_list_item, items);
	}

}
