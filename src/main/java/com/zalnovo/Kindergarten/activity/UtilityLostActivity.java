/*
 * Shows a paged lost-and-found feed in a LoadListView, with a publish button for users with the
 * "shiwu" permission and deletion of a chosen record. loadRecords posts a page request of 10, and
 * LostFoundCallback carries the url, type and endTime back to onRecordsLoaded. Type "0" replaces
 * the list, both on first load and after publishing. Type "1" appends the next page, anchored by
 * onLoadMore on the last record's createTime. deleteRecord removes the row at selectedIndex, which
 * must point into records when the confirm button is pressed.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.LostItemAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class UtilityLostActivity extends BaseActivity implements
		LoadListView.OnLoadListener {

	Context context;

	/**
	 * The shared common_listview layout also contains a plain ListView, which is hidden here in
	 * favour of the load-more list.
	 */
	private ListView hiddenList;
	private LoadListView listView;
	LostItemAdapter adapter;
	Vector<HashMap<String, Object>> records;
	public static HashMap<String, Object> selectedRecord;
	/**
	 * "0" means no time anchor; onRecordsLoaded also treats an endTime of "0" as an insert at the
	 * front.
	 */
	String lastCreateTime = "0";
	int selectedIndex = -1;
	private Handler handler = new LostHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		context = this;
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);

		initView();
	}

	private void initView() {
		setTitle(getString(R.string.utility_lost_title));
		if (preferences.hasPermission("shiwu")) {
			setRightView("", R.drawable.common_icon_camera);
		}
		
		hiddenList = (ListView) findViewById(R.id.mListView);
		hiddenList.setVisibility(View.GONE);
		listView = (LoadListView) findViewById(R.id.mLoadListView);
		listView.setVisibility(View.VISIBLE);
		listView.setInterface(this);
		listView.setOnItemClickListener(this);

		initEmptyLayout();

		records = new Vector<HashMap<String, Object>>();
		adapter = new LostItemAdapter(context, records, handler);
		listView.setAdapter(adapter);
		loadRecords("0", lastCreateTime, UrlConstants.lostFound);
	}

	@Override
	protected void onStart() {
		super.onStart();
		AnalyticsHelper.recordEvent("event_wonderful");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:

			Intent intent = new Intent(context, CommonPublishActivity.class);
			intent.putExtra("title", getString(R.string.utility_lost_add));
			// Request code 1001 ties the publish screen's result to the reload in
			// onActivityResult.
			startActivityForResult(intent, 1001);
			break;
		case R.id.confirm_ok:
			deleteRecord(UrlConstants.deleteRecord);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1001:
				if (null != records && records.size() > 0) {
					// The newest record's createTime is sent as the anchor. Because type "0"
					// clears records first, either insert path leaves exactly the returned page.
					lastCreateTime = (String) records.get(0).get("createTime");
				} else {
					lastCreateTime = "0";
				}
				loadRecords("0", lastCreateTime, UrlConstants.lostFound);
				break;
			default:
				break;
			}
		}
	}

	void loadRecords(String type, String endTime, String url) {
		onShowLoading();

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// Each request asks for at most 10 records older than or anchored on endTime, according to
		// type.
		params.put("limit", 10);
		params.put("endTime", endTime);
		params.put("type", type);
		RequestHelper.requestPost(context, params, url,
				new LostFoundCallback(this, url, type, endTime));
	}

	public void onRecordsLoaded(ApiResponse2 response, String type, String endTime) {
		Vector<HashMap<String, Object>> recordList = response.getRecords();
		if (null != recordList && recordList.size() > 0) {
			// Trace: a "1" page of 10 rows is appended after the existing rows; a "0" response
			// clears the list, so only the new page remains.
			if(type.equals("0")){
				records.clear();
			}
			if ("0".equals(endTime)) {
				records.addAll(0, recordList);
			} else {
				records.addAll(recordList);
			}
			adapter.setData(records);
		} else {
			// An empty page during load-more leaves the list unchanged; only a type "0" load shows
			// the empty message.
			if(type.equals("0")){
				onShowEmpty(getString(R.string.lost_content_null), -1);
			}
		}
		// Called after both branches with the raw page, which may be null or empty.
		onLoadFinish(recordList, listView);
	}

	public void deleteRecord(String url) {

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		// selectedIndex starts at -1 and must be set to a valid row before this runs, or the
		// lookup throws.
		params.put("recordId",
				(String) records.get(selectedIndex).get("recordId"));
		RequestHelper.requestPost(context, params, url,
				new LostRecordDeleteCallback(this,url));
	}

	@Override
	public void onLoadMore() {
		AppUtils.log("onLoad");
		// Uses the oldest loaded record as the anchor, so at least one record must already be
		// loaded.
		lastCreateTime = (String) records.get(records.size() - 1).get(
				"createTime");
		loadRecords("1", lastCreateTime, UrlConstants.lostFound);
	}

	public void initEmptyLayout() {
		mEmptyLayout = new StateViewManager(this, listView);
		mEmptyLayout.setErrorClickListener(new LostFoundReloadListener(this));
		mEmptyLayout.setEmptyClickListener(new LostFoundReloadTabListener(this));
	}
}
