/*
 * Shows a paged list of growth records under a tab indicator and translucent system bars, using
 * GrowthAdapter and no header decoration. Requests are built in fetchRecords and posted with a
 * GrowthListResultHandler that receives the url, type and endTime; onRecordsLoaded, which takes
 * the same type and endTime, then merges results into the records vector shared with the adapter.
 * Refresh sends type "0" with the newest createTime or "0", and load-more sends type "1" with the
 * oldest createTime. Static deleteType and needRefresh are shared across instances and steer
 * deleteSelected and onResume respectively.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.GrowthAdapter;
import com.zalnovo.Kindergarten.model.TabModel;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.BitmapCache;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.viewpager.TabLineIndicator;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 宝贝成长
 */
public class BabyGrowthNewActivity extends BaseActivity implements
		LoadListView.OnLoadListener {

	LoadListView listView;
	GrowthAdapter adapter;
	public static HashMap<String, Object> sharedData;
	Context hostContext;
	/**
	 * Vector given to the adapter at construction and mutated in place; selectedIndex and the
	 * adapter's comment index both point into it.
	 */
	Vector<HashMap<String, Object>> records;
	/**
	 * endTime for the next request; "0" means no cursor.
	 */
	String cursorTime = "0";
	private Handler handler = new BabyGrowthNewHandler(this);
	private int pageLimit = 25;
	/**
	 * -1 until a record is chosen; every path that reads it with -1 throws on the Vector lookup.
	 */
	int selectedIndex = -1;
	/**
	 * 0 initial, 1 refresh, 2 load-more, assigned before each list request.
	 */
	int loadMode = 0;
	public static final int TYPE_NONE = 100;
	public static final int TYPE_FLOWER = 101;
	public static final int TYPE_SHARE = 102;
	public static final int TYPE_DELETE_RECORD = 103;
	public static final int TYPE_DELETE_COMMENT = 104;
	/**
	 * Static; whichever screen sets it last decides whether confirm_ok deletes a record or a
	 * comment here.
	 */
	public static int deleteType = TYPE_DELETE_RECORD;
	/**
	 * Static; a true value triggers one refresh on the next onResume.
	 */
	public static boolean needRefresh = false;
	SwipeRefreshLayout refreshLayout;
	private RelativeLayout growthView;
	private LinearLayout emptyView, errorView, loadingView;

	public static final int STATE_LOADING = 0;
	public static final int STATE_EMPTY = 1;
	public static final int STATE_ERROR = 2;
	public static final int STATE_CONTENT = 3;

	private Bitmap placeholderBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Window flags are added and the layout set, with isAdd cleared, before super.onCreate, so
		// they are in place when the base onCreate runs.
		hostContext = this;
		applyTranslucentFlags();
		setContentView(R.layout.baby_growth_new_view);
		isAdd = false;
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		setTitle("成长记录新");
		setRightView("", R.drawable.common_icon_camera);
		// The shared common_parent view is hidden on this screen.
		findViewById(R.id.common_parent).setVisibility(View.GONE);
		List<TabModel> mlTabModels = new ArrayList<TabModel>();
		TabModel tabModel1 = new TabModel();
		tabModel1.setTabTitle("巍兮");
		// The same TabModel object is added twice, so the indicator receives two entries that
		// share one title object.
		mlTabModels.add(tabModel1);
		mlTabModels.add(tabModel1);
		TabLineIndicator indicator = (TabLineIndicator)findViewById(R.id.indicator);
		indicator.setViewTab(mlTabModels);
		growthView = (RelativeLayout) findViewById(R.id.growth_view);
		records = new Vector<HashMap<String, Object>>();
		adapter = new GrowthAdapter(this, records, handler);
		listView = (LoadListView) findViewById(R.id.mLoadListView);
		listView.setVisibility(View.VISIBLE);
		listView.setInterface(this);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		initRefreshLayout();
		// The swipe container stays hidden until records arrive.
		refreshLayout.setVisibility(View.GONE);
		// The panels must be looked up before the first request, since most showState branches
		// assume they exist.
		initStateViews();
		// Initial page: type "0" with endTime "0".
		fetchRecords("0", cursorTime,
				UrlConstants.getRecordList);
	}

	private void applyTranslucentFlags() {
		// Translucent status and navigation bars are requested only on KitKat and later; earlier
		// versions skip both flags.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
		}
	}

	/** 初始化布局 */
	public void initStateViews() {
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		errorView = (LinearLayout) findViewById(R.id.error_view);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		// Opens in the loading panel until a response arrives.
		showState(STATE_LOADING);
	}

	public void initRefreshLayout() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		// A swipe gesture is handled by BabyGrowthNewRefreshListener, which is given this
		// activity.
		refreshLayout.setOnRefreshListener(new BabyGrowthNewRefreshListener(this));
	}

	@Override
	protected void onStart() {

		super.onStart();
		// Fires every time the activity starts, including returns from the background.
		AnalyticsHelper.recordEvent("event_wonderful");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm_ok:
			deleteSelected();
			break;
		case R.id.topBar_right_layout:
			showPopup();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request-code handling and SSO forwarding both require RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2001:
				HashMap<String, Object> object = (HashMap<String, Object>) data
						.getSerializableExtra("mList");
				// A returned comment map with "userId" is appended locally to the selected record;
				// anything else reloads from cursor "0".
				if (object == null || !object.containsKey("userId")) {
					refreshRecords(true);
				} else {
					Vector<HashMap<String, Object>> list = (Vector<HashMap<String, Object>>) records
							.get(selectedIndex).get("comment");
					list.add(object);
					adapter.setItems(records);
				}
				break;
			case 2004:
				refreshRecords(false);
				break;
			case 2002:
				// Adds the returned count to the stored flowerNum, e.g. "10" plus "1" is saved as
				// "11". Non-numeric text throws NumberFormatException.
				String flowerCount = data.getStringExtra("other");
				String countstr = (String) records.get(selectedIndex).get(
						"flowerNum");
				int count = Integer.parseInt(countstr);
				count += Integer.parseInt(flowerCount);
				records.get(selectedIndex).put("flowerNum", "" + count);
				adapter.setItems(records);
				break;
			default:
				break;
			}
			// Forwards the result to the social SSO handler registered for this request code, when
			// one exists.
			com.umeng.socialize.sso.UMSsoHandler ssoHandler = com.umeng.socialize.bean.SocializeConfig
					.getSocializeConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onLoadMore() {
		loadMode = 2;
		// Throws on an empty list; the cursor is the oldest loaded record's createTime.
		cursorTime = (String) records.get(records.size() - 1).get("createTime");
		fetchRecords("1", cursorTime,
				UrlConstants.getRecordList);
	}

	public void refreshRecords(boolean isUpdateFlower) {
		// Uses the newest record's createTime when records exist, otherwise "0".
		if (records != null && records.size() > 0) {
			cursorTime = (String) records.get(0).get("createTime");
			loadMode = 1;// 刷新
		} else {
			cursorTime = "0";
			loadMode = 0;// 初始化加载
		}
		if (isUpdateFlower) {
			// A flower update forces cursor "0", so the type "0" response replaces the whole list.
			cursorTime = "0";
		}
		fetchRecords("0", cursorTime,
				UrlConstants.getRecordList);
	}

	void fetchRecords(String type, String endTime, String url) {
		// Starts the loading animation, then posts the student, class, page size, cursor and type
		// read for this request.
		onShowLoading();// 加载动画
		String studentId = preferences.getString("studentId");
		String classId = preferences.getString("classId");

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("studentId", studentId);
		params.put("classId", classId);
		params.put("limit", pageLimit);
		params.put("endTime", endTime);
		params.put("type", type);
		RequestHelper.requestPost(hostContext, params,
				url, new GrowthListResultHandler(this, url,
						type, endTime));
	}

	/**
	 * 加载记录结束
	 * 
	 * @param response
	 * @param type
	 * @param endTime
	 */
	public void onRecordsLoaded(ApiResponse2 response, String type, String endTime) {
		// Content is shown before the result is checked; an empty first page then switches to the
		// empty panel.
		showState(STATE_CONTENT);
		Vector<HashMap<String, Object>> tmpList = response.getRecords();

		if (tmpList != null && tmpList.size() > 0) {
			if (type.equals("0")) {
				// Only type "0" clears; load-more pages are appended after the existing records.
				records.clear();
			}
			// Reference comparison against the literal; once the list has been cleared, front and
			// end insertion give the same order.
			if (endTime == "0") {
				records.addAll(0, tmpList);
			} else {
				records.addAll(tmpList);
			}
			adapter.setItems(records);
			refreshLayout.setVisibility(View.VISIBLE);
		} else if (type.equals("0")) {
			showState(STATE_EMPTY);
		}
		onLoadFinishMore(tmpList, listView);
	}

	public void requestDelete(String url) {
		// Sends the selected record's id as both "recordId" and "id". For a comment delete it also
		// sends the createTime of the comment the adapter reports as selected.
		showLoading();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String recordId = (String) (records.get(selectedIndex).get("recordId"));
		String createTime = "";
		if (deleteType == TYPE_DELETE_COMMENT) {
			int position = adapter.getSelectedCommentIndex();
			Vector<HashMap<String, Object>> commentList = (Vector<HashMap<String, Object>>) (records
					.get(selectedIndex).get("comment"));
			HashMap<String, Object> mList = commentList.get(position);
			createTime = (String) (mList.get("createTime"));
			params.put("createTime", createTime);
		}
		params.put("recordId", recordId);
		params.put("id", recordId);
		RequestHelper.requestPost(hostContext, params,
				url, new GrowthActionResultHandler(this, url));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Consumes the static flag so the refresh happens only once per raise.
		if (needRefresh) {
			needRefresh = false;
			refreshRecords(false);
		}
	}

	public void showPopup() {
		Context context = null;
		// Falls back to this activity as the popup context when there is no parent activity.
		if (getParent() == null) {
			context = hostContext;
		} else {
			context = getParent();
		}
		CommonPopupWindow popupWindow = new CommonPopupWindow(context, null);
		popupWindow.hideTitle();
		// Centered on parent_view, listing the media items and handling taps with
		// GrowthAddMenuListener.
		popupWindow.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0,
				0);
		popupWindow.showItems(CommonData.buildMediaItems(),
				new GrowthAddMenuListener(this));
	}

	/**
	 * Switches among the loading, empty, error and content panels; unknown values are ignored.
	 */
	public void showState(int state) {
		switch (state) {
		case STATE_LOADING:
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			break;
		case STATE_EMPTY:
			// The empty state hides the swipe container, fills in the empty message and image, and
			// makes the panel clickable.
			refreshLayout.setVisibility(View.GONE);
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			TextView empty_text = (TextView) findViewById(R.id.textViewMessage);
			empty_text.setText(getString(R.string.growth_content_null));
			ImageView empty_image = (ImageView)findViewById(R.id.empty_image); 
			empty_image.setImageResource(R.drawable.growth_image_null);
			emptyView.setOnClickListener(new GrowthNewClickListener(this));
			break;
		case STATE_ERROR:
			// The null check lets STATE_ERROR be requested before the panels are looked up, in
			// which case nothing happens.
			if (loadingView != null) {
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				errorView.setOnClickListener(new GrowthRefreshClickListener(this));
			}
			break;
		case STATE_CONTENT:
			// Content hides all three panels but does not show the swipe container;
			// onRecordsLoaded does that.
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			break;
		}

	}

	public void deleteSelected() {
		// Only the record and comment delete types issue a request; other values fall through with
		// no effect.
		switch (deleteType) {
		case BabyGrowthNewActivity.TYPE_DELETE_RECORD:
			requestDelete(UrlConstants.deleteRecord);
			break;
		case BabyGrowthNewActivity.TYPE_DELETE_COMMENT:
			requestDelete(UrlConstants.deleteRecordComment);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		AppUtils.log("onStop recycle");
	}

	@Override
	public void recycle() {
		// Removes the bitmap cache entries keyed "growth" and "growth_null" after the base
		// cleanup.
		super.recycle();
		BitmapCache.getInstance().remove("growth");
		BitmapCache.getInstance().remove("growth_null");
	}
}
