/*
 * Shows a paged list of growth records for the student and class held in preferences, with a
 * tree-and-line header decoration. fetchRecords posts the list request and hands it to a callback
 * object along with the request type and endTime; onRecordsLoaded, which takes that same pair,
 * merges the returned records into the records vector the adapter displays. showState switches
 * among the loading, empty, error and content panels. Paging uses cursorTime: load-more sends the
 * last record's createTime with type "1", and a refresh sends the first record's createTime, or
 * "0", with type "0". The static deleteType and needRefresh fields are shared by every instance of
 * this class.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.BabyGrowthAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.BitmapCache;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.MyImageView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 宝贝成长
 */
public class BabyGrowthActivity extends BaseActivity implements
		LoadListView.OnLoadListener {

	LoadListView listView;
	BabyGrowthAdapter adapter;
	public static HashMap<String, Object> sharedData;
	Context hostContext;
	/**
	 * Backing list handed to the adapter; it is mutated in place and selectedIndex indexes into
	 * it.
	 */
	Vector<HashMap<String, Object>> records;
	/**
	 * Paging cursor sent as endTime: "0" on first load, otherwise a createTime taken from the
	 * first or last record.
	 */
	String cursorTime = "0";
	private Handler handler = new BabyGrowthHandler(this);
	/**
	 * Sent as the "limit" request parameter on every list request.
	 */
	private int pageLimit = 25;
	/**
	 * Starts at -1, so onActivityResult's 2001/2002 branches and requestDelete throw if they run
	 * before a record has been selected.
	 */
	int selectedIndex = -1;
	/**
	 * Set to 0 for the initial load, 1 for a refresh and 2 for load-more.
	 */
	int loadMode = 0;
	public static final int TYPE_NONE = 100;
	public static final int TYPE_FLOWER = 101;
	public static final int TYPE_SHARE = 102;
	public static final int TYPE_DELETE_RECORD = 103;
	public static final int TYPE_DELETE_COMMENT = 104;
	/**
	 * Static, so the value last assigned from any instance decides which delete URL deleteSelected
	 * uses.
	 */
	public static int deleteType = TYPE_DELETE_RECORD;
	/**
	 * Static flag; setting it to true makes the next onResume of this screen reload the list once
	 * and then clear the flag.
	 */
	public static boolean needRefresh = false;
	SwipeRefreshLayout refreshLayout;
	private RelativeLayout growthView;
	private View headerView;
	private MyImageView headerImage;
	private RelativeLayout growthTreeView;
	private RelativeLayout lineLayout;
	private LinearLayout emptyView, errorView, loadingView;

	/**
	 * Panel states accepted by showState.
	 */
	public static final int STATE_LOADING = 0;
	public static final int STATE_EMPTY = 1;
	public static final int STATE_ERROR = 2;
	public static final int STATE_CONTENT = 3;

	private Bitmap placeholderBitmap;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The context is stored and the layout set, with isAdd cleared, before super.onCreate, so
		// all three are already in place when the base class's onCreate runs.
		hostContext = this;
		setContentView(R.layout.baby_growth_view);
		isAdd = false;
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		// The right top-bar button gets a camera icon; its clicks reach onClick as
		// topBar_right_layout and open the media popup.
		setTitle(getString(R.string.growth_title));
		setRightView("", R.drawable.common_icon_camera);
		isBack = true;
		setNotShowLeft();
		growthView = (RelativeLayout) findViewById(R.id.growth_view);
		lineLayout = (RelativeLayout) findViewById(R.id.baby_growth_line);
		headerView = LayoutInflater.from(hostContext).inflate(
				R.layout.baby_growth_header_view, null);
		headerImage = (MyImageView) headerView.findViewById(R.id.header_image);
		growthTreeView = (RelativeLayout) headerView
				.findViewById(R.id.growth_tree_view);
		// The tree decoration and the vertical line stay hidden until onRecordsLoaded receives at
		// least one record.
		growthTreeView.setVisibility(View.GONE);
		lineLayout.setVisibility(View.INVISIBLE);
		// The header bitmap is cached under the key "growth", which recycle later removes from
		// BitmapCache.
		headerImage.setImage(hostContext, "growth", R.drawable.growth_bg_header,
				true);
		records = new Vector<HashMap<String, Object>>();
		adapter = new BabyGrowthAdapter(this, records, handler);
		listView = (LoadListView) findViewById(R.id.mLoadListView);
		listView.setVisibility(View.VISIBLE);
		// The header is added before setAdapter, the order ListView requires on older Android
		// versions.
		listView.addHeaderView(headerView);
		listView.setInterface(this);
		listView.setAdapter(adapter);
		listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		initRefreshLayout();
		// The swipe container stays hidden until the first non-empty result arrives.
		refreshLayout.setVisibility(View.GONE);
		// Must run before fetchRecords, because showState dereferences the panel views without
		// null checks except in the error case.
		initStateViews();
		adjustTreeLayout();
		// First page: type "0" with cursorTime still at its initial "0".
		fetchRecords("0", cursorTime,
				UrlConstants.getRecordList);
	}

	/** 初始化布局 */
	public void initStateViews() {
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		errorView = (LinearLayout) findViewById(R.id.error_view);
		loadingView = (LinearLayout) findViewById(R.id.loading_view);
		// Starts in the loading panel until a response switches the state.
		showState(STATE_LOADING);
	}

	public void initRefreshLayout() {
		refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
		refreshLayout.setColorScheme(android.R.color.holo_blue_light,
				android.R.color.holo_red_light,
				android.R.color.holo_orange_light,
				android.R.color.holo_green_light);
		refreshLayout.setOnRefreshListener(new BabyGrowthRefreshListener(this));
	}

	@Override
	protected void onStart() {

		super.onStart();
		// Sends the analytics event each time the activity becomes visible, not only on first
		// creation.
		AnalyticsHelper.recordEvent("event_wonderful");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// confirm_ok deletes whatever deleteType and selectedIndex currently point at.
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
		// Both the request-code branches and the social SSO callback forwarding below run only for
		// RESULT_OK.
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case 2001:
				HashMap<String, Object> object = (HashMap<String, Object>) data
						.getSerializableExtra("mList");
				// A returned map with "userId" is treated as a new comment and appended to the
				// selected record's "comment" vector; with no map, or no "userId", the whole list
				// is reloaded from cursor "0".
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
				// A plain refresh that keeps the current cursor and does not force "0".
				refreshRecords(false);
				break;
			case 2002:
				// Adds the returned "other" count to the record's flowerNum string, e.g. "3" plus
				// "2" gives "5". A non-numeric value in either string makes parseInt throw
				// NumberFormatException.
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
			// Passes the result to the social SSO handler registered for this request code, if
			// there is one.
			com.umeng.socialize.sso.UMSsoHandler ssoHandler = com.umeng.socialize.bean.SocializeConfig
					.getSocializeConfig().getSsoHandler(requestCode);
			if (ssoHandler != null) {
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Requires a non-empty records list, since get(size - 1) on an empty Vector throws.
		loadMode = 2;
		cursorTime = (String) records.get(records.size() - 1).get("createTime");
		fetchRecords("1", cursorTime,
				UrlConstants.getRecordList);
	}

	public void refreshRecords(boolean isUpdateFlower) {
		// With records present, the cursor is the first record's createTime; on an empty list it
		// falls back to "0", the same request the initial load sends.
		if (records != null && records.size() > 0) {
			cursorTime = (String) records.get(0).get("createTime");
			loadMode = 1;// 刷新
		} else {
			cursorTime = "0";
			loadMode = 0;// 初始化加载
		}
		if (isUpdateFlower) {
			// Forcing "0" requests the newest page from scratch. Because type is "0",
			// onRecordsLoaded then replaces the list, which picks up updated counts on records
			// already shown.
			cursorTime = "0";
		}
		fetchRecords("0", cursorTime,
				UrlConstants.getRecordList);
	}

	/**
	 * Starts the loading animation, then posts studentId, classId, limit, endTime and type to url.
	 * The result is handled asynchronously by the callback object.
	 */
	void fetchRecords(String type, String endTime, String url) {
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
				url, new BabyGrowthRecordCallback(this, url,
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
		// The content state is set first; an empty first page then overrides it with the empty
		// panel.
		showState(STATE_CONTENT);
		Vector<HashMap<String, Object>> tmpList = response.getRecords();

		if (tmpList != null && tmpList.size() > 0) {
			if (type.equals("0")) {
				// Type "0" (initial load or refresh) replaces the list; type "1" (load-more) keeps
				// it and appends.
				records.clear();
			}
			// This is a reference comparison, so the front insert happens only when endTime is the
			// same "0" literal object the code passes. After a type "0" clear, front and end give
			// the same result.
			if (endTime == "0") {
				records.addAll(0, tmpList);
			} else {
				records.addAll(tmpList);
			}
			adapter.setItems(records);
			growthTreeView.setVisibility(View.VISIBLE);
			lineLayout.setVisibility(View.INVISIBLE);
			refreshLayout.setVisibility(View.VISIBLE);
		} else if (type.equals("0")) {
			showState(STATE_EMPTY);
		}
		onLoadFinishMore(tmpList, listView);
	}

	public void requestDelete(String url) {
		// Posts a delete for the record at selectedIndex. Both "recordId" and "id" carry that
		// record's id, and a comment delete also sends the selected comment's createTime.
		showLoading();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		String recordId = (String) (records.get(selectedIndex).get("recordId"));
		String createTime = "";
		if (deleteType == TYPE_DELETE_COMMENT) {
			// The comment position comes from the adapter and must be a valid index into the
			// selected record's "comment" vector.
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
				url, new BabyGrowthDeleteCallback(this, url));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Checked on every resume, so a flag raised while this screen was in the background causes
		// one refresh when it returns.
		if (needRefresh) {
			needRefresh = false;
			refreshRecords(false);
		}
	}

	public void showPopup() {
		Context context = null;
		// When this activity is hosted inside a parent activity, the popup is built with the
		// parent as its context.
		if (getParent() == null) {
			context = hostContext;
		} else {
			context = getParent();
		}
		CommonPopupWindow popupWindow = new CommonPopupWindow(context, null);
		popupWindow.hideTitle();
		// Centers the popup over the parent_view layout; its items come from
		// CommonData.buildMediaItems and clicks go to BabyGrowthMenuListener.
		popupWindow.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0,
				0);
		popupWindow.showItems(CommonData.buildMediaItems(),
				new BabyGrowthMenuListener(this));
	}

	/**
	 * Each state shows exactly one of the loading, empty and error panels, except content, which
	 * hides all three. An int outside the four constants changes nothing.
	 */
	public void showState(int state) {
		switch (state) {
		case STATE_LOADING:
			loadingView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			break;
		case STATE_EMPTY:
			// The empty state also hides the tree, the line and the swipe container, and makes the
			// empty panel clickable.
			growthTreeView.setVisibility(View.GONE);
			lineLayout.setVisibility(View.GONE);
			refreshLayout.setVisibility(View.GONE);
			loadingView.clearAnimation();
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.GONE);
			TextView empty_text = (TextView) findViewById(R.id.textViewMessage);
			empty_text.setText(getString(R.string.growth_content_null));
			ImageView empty_image = (ImageView)findViewById(R.id.empty_image); 
			empty_image.setImageResource(R.drawable.growth_image_null);
			emptyView.setOnClickListener(new BabyGrowthClickListener(this));
			break;
		case STATE_ERROR:
			// This null check lets STATE_ERROR be requested before initStateViews has looked up
			// the panels, in which case nothing changes. Other states would throw then.
			if (loadingView != null) {
				loadingView.clearAnimation();
				loadingView.setVisibility(View.GONE);
				emptyView.setVisibility(View.GONE);
				errorView.setVisibility(View.VISIBLE);
				errorView.setOnClickListener(new BabyGrowthReloadListener(this));
			}
			break;
		case STATE_CONTENT:
			// Content leaves the swipe container alone; onRecordsLoaded makes it visible only when
			// records arrive.
			loadingView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
			errorView.setVisibility(View.GONE);
			break;
		}

	}

	public void adjustTreeLayout() {
		// Centers the vertical line under the trunk image: the left margin is half of the tree
		// width minus the bitmap width. For example, 120 px and 40 px give 40 px; getDimension's
		// float result is truncated to int.
		int treeWidth = (int) (hostContext.getResources()
				.getDimension(R.dimen.growth_tree_width));
		Bitmap bitmap = AppUtils.decodeBitmap(hostContext,
				R.drawable.growth_bg_bole);
		int boleWidth = bitmap.getWidth();
		int margin_left = (treeWidth - boleWidth) / 2;
		LayoutParams params = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		params.leftMargin = margin_left;
		lineLayout.setLayoutParams(params);
	}

	public void deleteSelected() {
		// Only the two delete types send a request; any other deleteType value makes confirm_ok do
		// nothing.
		switch (deleteType) {
		case BabyGrowthActivity.TYPE_DELETE_RECORD:
			requestDelete(UrlConstants.deleteRecord);
			break;
		case BabyGrowthActivity.TYPE_DELETE_COMMENT:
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
		super.recycle();
		BitmapCache.getInstance().remove("growth");
		BitmapCache.getInstance().remove("growth_null");
	}
}
