/*
 * Lists shops near a location, with a distance filter in the title bar and paged loading. On start
 * it asks FileDownloader for the device location, and picking a place on the map screen (request
 * 10) resets paging and loads the first page through getNearShops. LoadListView calls onLoadMore,
 * which requests the next page using the last row's createTime and calculation as the cursor.
 * NearListener replaces businessList on a first page, appends on later pages, and shows the empty
 * or error state. Tapping a row opens BusinessDetailActivity with that row's map.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.FileDownloader;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.ListApiCallback;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.view.DropdownPopup;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.view.LoadListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class BusinessNearActivity extends BaseActivity implements LoadListView.LoadListener {

	private final static String TAG = "BusinessNearActivity";
	private RelativeLayout editLayout, addressLayout;
	Context context;
	private String title = "";
	private String phone;
	/**
	 * 输入框
	 */
	private EditText searchEdit;
	private DropdownPopup popupMenu;
	private Button confirmButton, changePositionButton;
	private Vector<HashMap<String, Object>> businessList;
	protected BaseListAdapter<HashMap<String, Object>> businessAdapter;
	protected BaseListAdapter<HashMap<String, Object>> placeholderAdapter;
	LoadListView loadListView;
	/**
	 * 选择的地址
	 */
	TextView addressView;

	String address;

	private List<Map<String, String>> nearbyItems;

	/**
	 * Default coordinates, used until a map selection replaces them.
	 */
	double latitude = 39.963175, longitude = 116.400244;

	/**
	 * pageCursor and calculation at "0" mean start from the first page; both are reset to "0"
	 * together.
	 */
	String pageCursor = "0";
	boolean firstPage = true;
	/**
	 * Rows requested per page.
	 */
	private final int pageSize = 10;
	public String calculation = "0";
	int distanceIndex = 0;
	/**
	 * Items of the distance dropdown; distanceIndex, sent with every getNearShops call, picks one
	 * of them, and index 0 matches the initial "不限 " title text.
	 */
	String[] distanceOptions = { "不限", "1KM", "2KM", "5KM", "10KM" };
	/**
	 * 下拉框三角
	 */
	private Drawable arrowUpDrawable;
	Drawable arrowDownDrawable;
	/** 距离筛选：标题栏右侧的文字，下拉框从标题栏右侧弹出 */
	TextView distanceText;
	View anchorView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.business_near_view);
		super.onCreate(savedInstanceState);
		initPageData();
		initViews();
	}

	private void initPageData() {
		context = this;
		title = "附近商家";
		setTitleText(title);
		businessList = new Vector<HashMap<String, Object>>();
		setRightView("不限 ", -1);
		// These alias the base class's title-bar right widgets, so they must be read after
		// setRightView has configured them.
		distanceText = topBar_right_text;
		anchorView = topBar_right_layout;

		distanceText.setText("不限 ");
		arrowUpDrawable = getResources().getDrawable(R.drawable.arr_up);
		arrowDownDrawable = getResources().getDrawable(R.drawable.arr_down);
		// setCompoundDrawables uses the drawable's bounds as they are, so bounds must be set first
		// or the arrow is not drawn.
		arrowDownDrawable.setBounds(0, 0, arrowDownDrawable.getMinimumWidth(), arrowDownDrawable.getMinimumHeight());
		arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
		distanceText.setCompoundDrawables(null, null, arrowDownDrawable, null);
		int padding = (int) getResources().getDimension(R.dimen.common_padding_middle);
		distanceText.setPadding(padding, 0, padding, 0);
	}

	private void initViews() {
		addressLayout = (RelativeLayout) findViewById(R.id.change_address);
		editLayout = (RelativeLayout) findViewById(R.id.rl_edit);
		addressLayout.setOnClickListener(this);
		editLayout.setOnClickListener(this);

		changePositionButton = (Button) findViewById(R.id.bt_change_position);
		changePositionButton.setOnClickListener(this);
		addressView = (TextView) findViewById(R.id.tv_select_address);

		loadListView = (LoadListView) findViewById(R.id.mLoadListView);
		loadListView.setVisibility(View.VISIBLE);
		loadListView.setInterface(this);
		loadListView.setOnItemClickListener(this);

		// The empty view overlays loadListView; its refresh and action buttons are wired to
		// RefreshListener and ScrollListener.
		emptyViewHelper = new EmptyViewHelper(this, loadListView);
		emptyViewHelper.setOnRefreshListener(new RefreshListener(this));
		emptyViewHelper.setOnActionListener(new ScrollListener(this));

		initAdapter();
		loadListView.setAdapter(businessAdapter);

		// Requested last, after the adapter is attached, so results can be shown as soon as they
		// arrive.
		loadLocation();
	}

	private void loadLocation() {
		FileDownloader.getInstance().requestLocation(context, new LocationListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_edit:
			startActivity(new Intent(this, BusinessSearchListActivity.class));
			break;
		// Both this row and the button open the map screen with the current address and
		// coordinates under request 10, whose result reloads the list.
		case R.id.change_address:// 跳转到幼儿园地图
			Intent intent = new Intent(this, TouristNearSchoolMapActivity.class);
			intent.putExtra("address", address);
			intent.putExtra("lng", longitude);
			intent.putExtra("lat", latitude);
			startActivityForResult(intent, 10);
			break;
		case R.id.bt_change_position:// 跳转到幼儿园地图
			Intent intent1 = new Intent(this, TouristNearSchoolMapActivity.class);
			intent1.putExtra("address", address);
			intent1.putExtra("lng", longitude);
			intent1.putExtra("lat", latitude);
			startActivityForResult(intent1, 10);
			break;
		case R.id.serch:
			String title = searchEdit.getText().toString().trim();
			if (TextUtils.isEmpty(title)) {
				CommonUtils.showToast(context, "请输入内容");
			} else {
				startActivity(new Intent(this, BusinessSearchListActivity.class));
			}
			break;
		case R.id.confirm_ok:
			dismissDialog();
			if (TextUtils.isEmpty(phone)) {
				CommonUtils.showToast(context, "电话号码为空");
			} else {
				CommonUtils.callPhone(getApplicationContext(), phone);
			}
			break;

		case R.id.topBar_title:
			CommonUtils.showToast(context, "更换幼儿园");
			break;
		// A second tap on the distance text closes an open dropdown instead of stacking another
		// one.
		case R.id.topBar_right_layout:
			if (popupMenu != null && popupMenu.isShowing()) {
				popupMenu.dismiss();
			} else {
				showDistanceMenu();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 10:
				String address2 = data.getStringExtra("address");
				// If the map screen omits coordinates, the current ones are kept.
				Double lng2 = data.getDoubleExtra("lng", longitude);
				Double lat2 = data.getDoubleExtra("lat", latitude);

				addressView.setText(address2);
				address = address2;
				longitude = lng2;
				latitude = lat2;

				// A new location starts paging over, and resetLoadState re-enables load-more. The
				// first-page call passes "0" where onLoadMore passes "1".
				pageCursor = "0"; // 重置分页数据
				calculation = "0";
				loadListView.resetLoadState(); // 恢复加载更多效果
				OrderApi.getInstance().getNearShops(context, latitude, longitude, pageCursor, "0", pageSize, distanceIndex, calculation, new NearListener());
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Nothing is requested while the list is empty, since there is no last row to take a
		// cursor from.
		if (businessList != null && businessList.size() > 0) {
			// 以最后一条的时间和距离作为分页游标
			pageCursor = (String) businessList.get(businessList.size() - 1).get("createTime");
			calculation = (String) businessList.get(businessList.size() - 1).get("calculation");
			if (TextUtils.isEmpty(pageCursor)) {
				pageCursor = "0";
				calculation = "0";
			}
			OrderApi.getInstance().getNearShops(context, latitude, longitude, pageCursor, "1", pageSize, distanceIndex, calculation, new NearListener());
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long rowId) {
		String shopId = (String) businessList.get(position).get("shopId");
		Intent intent = new Intent(context, BusinessDetailActivity.class);
		intent.putExtra("id", shopId);
		// The whole row map goes along, so the detail page can draw it before its own request
		// returns.
		intent.putExtra(CommonUtils2.EXTRA_INFO, businessList.get(position));
		startActivityForResult(intent, 2001);
	}

	public void initAdapter() {

		if (businessAdapter == null) {
			businessAdapter = new NearBusinessAdapter(this, context, R.layout.utility_near_business_list_item, businessList);
		}
	}

	public void initEmptyView() {
		int margin = (int) getResources().getDimension(R.dimen.empty_view_margin_business);
		emptyViewHelper.setTopMargin(margin);
		emptyViewHelper.showEmpty(R.drawable.location_empty, "", "抱歉，目前无法获取您的准确位置。请您在GPS定位服务已打开并且保持网络通畅的情况下，点击“手动选择”获取位置。", "手动选择");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	class NearListener extends ListApiCallback {
		@Override
		public void onStart() {
			super.onStart();
			onShowLoading();
		}

		@Override
		public void onListSuccess(Object data) {
			super.onListSuccess(data);
			if (businessList == null) {
				businessList = new Vector<HashMap<String, Object>>();
			} else {
				businessList.clear();
			}
			// The list now holds only this first page, so the next onLoadMore cursor comes from
			// this page's last row.
			businessList = (Vector<HashMap<String, Object>>) data;
			businessAdapter.setData(businessList);
			businessAdapter.notifyDataSetChanged();
		}

		@Override
		public void onMoreSuccess(Object data) {
			super.onMoreSuccess(data);
			Vector<HashMap<String, Object>> mList = (Vector<HashMap<String, Object>>) data;
			// Appends to the shared list, moving the load-more cursor to the new last row.
			businessList.addAll(mList);
			businessAdapter.setData(businessList);
			loadListView.loadComplete();
		}

		@Override
		public void onListNull() {
			super.onListNull();
			// Emptying the list also makes onLoadMore stop requesting until a new first page
			// arrives.
			businessList.clear();
			businessAdapter.setData(businessList);
			onShowEmpty("暂无商家信息", -1);
		}

		@Override
		public void onComplete() {
			super.onComplete();
			// Clears the load-more footer state after each request.
			loadListView.loadComplete();
		}

		@Override
		public void onError(int code, String message) {
			super.onError(code, message);
			onShowError(message, -1);
		}
	}

	private void showDistanceMenu() {
		// A new popup is built on every open, with DistanceSelectListener handling picks and
		// PopupDismissListener the close.
		popupMenu = new DropdownPopup(this);
		popupMenu.setItems(distanceOptions, new DistanceSelectListener(this));
		popupMenu.setOnDismissListener(new PopupDismissListener(this));
		popupMenu.showAsDropDown(anchorView);
		arrowUpDrawable.setBounds(0, 0, arrowUpDrawable.getMinimumWidth(), arrowUpDrawable.getMinimumHeight());
		// The arrow turns up while the dropdown is open.
		distanceText.setCompoundDrawables(null, null, arrowUpDrawable, null);
	}
}
