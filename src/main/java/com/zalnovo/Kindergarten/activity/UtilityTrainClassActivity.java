/*
 * Shows a paged list of training courses under a banner header, and opens a course's detail screen
 * when a row is tapped. loadCourses posts limit 10, endTime and type to the course list URL with a
 * TrainClassCallback that carries the same endTime and type. showCourses merges the returned
 * records into trainList and pushes them to the adapter, and onLoadMore requests the next page
 * using the createTime of the last record. The top-bar right layout opens the order list.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.CourseModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.ExpandableLoadListView;
import com.zalnovo.Kindergarten.view.LoadListView;
import com.zalnovo.Kindergarten.view.MyImageView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class UtilityTrainClassActivity extends BaseActivity implements
		ExpandableLoadListView.OnLoadListener {
	private Context context;
	private String title = "";
	private MyImageView headerImage;
	private View headerView;
	private Vector<HashMap<String, Object>> trainList;
	/**
	 * "0" marks the first page, and showCourses shows the empty state only for that value.
	 */
	private String endTime = "0";
	private LoadListView listView;
	private Handler handler = new TrainClassHandler(this);
	/**
	 * Created once in initAdapter while trainList is still null; showCourses later hands it the
	 * list through setItems.
	 */
	protected BaseListAdapter2<HashMap<String, Object>> adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		this.initData9();
	}

	private void initData9() {
		context = this;
		this.title = getString(R.string.utility_train_class);
		setTitle(title);
		initHeader();
		setRightView("订单", -1);
		initAdapter();
		listView = (LoadListView) this.findViewById(R.id.mLoadListView);
		listView.setVisibility(View.VISIBLE);
		this.findViewById(R.id.mListView).setVisibility(View.GONE);
		// The header is added before setAdapter, which older ListView versions require; it also
		// shifts row positions by one in onItemClick.
		listView.addHeaderView(headerView);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// The first load sends type "0" and endTime "0".
		this.loadCourses("0", this.endTime,
				UrlConstants.getCourseList);
	}

	public void initAdapter() {
		if (adapter == null) {
			adapter = new TrainClassAdapter(this, context,
					R.layout.utility_train_class_group_layout, trainList);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			startActivity(new Intent(context, UtilityTrainOrderActivity.class));
			break;
		}
	}

	@Override
	public void onLoadMore() {
		// Nothing is requested when the list is empty or the last record has no createTime, so
		// paging stops there.
		if (trainList != null && trainList.size() > 0) {
			int pos = trainList.size() - 1;
			// The last record's createTime is passed unchanged as the endTime of a type "1"
			// request.
			endTime = (String) trainList.get(pos).get("createTime");
			if (!TextUtils.isEmpty(endTime)) {
				loadCourses("1", endTime,
						UrlConstants.getCourseList);
			}
		}
	}

	private void initHeader() {
		headerView = View.inflate(this, R.layout.custom_imageview, null);
		headerImage = (MyImageView) headerView.findViewById(R.id.header_image);
		headerImage.setImage(getApplicationContext(), "train",
				R.drawable.train_banner, true);
	}

	private void loadCourses(String type, String endTime, String url) {
		RequestParams params = new RequestParams();
		params.put("limit", 10);
		params.put("endTime", endTime);
		params.put("type", type);
		RequestHelper.requestPost(context, params, url,
				new TrainClassCallback(this, endTime, type));
	}

	void showCourses(ApiResponse2 apiResponse2, String endTime,
			String type) {
		// May be null or empty when the response has no records.
		Vector<HashMap<String, Object>> mLists = apiResponse2.getRecords();
		if (mLists != null && mLists.size() > 0) {
			if (trainList == null) {
				trainList = new Vector<HashMap<String, Object>>();
			}
			if (type == "0") {
				trainList.addAll(0, mLists);
			} else {
				trainList.addAll(mLists);
			}
			AppUtils.log("mLists==" + trainList.size());
			adapter.setItems(trainList);
		} else {
			// An empty later page leaves the current list as it is; only an empty first page shows
			// the empty state.
			if (endTime.equals("0")) {
				onShowEmpty();
			}
		}
		// Called for every response, including a null or empty page.
		this.onLoadFinish(mLists, listView);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// Position 0 is the banner header, so position 3 maps to trainList index 2.
		if (position > 0) {
			openCourseInfo(position - 1);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK: {
			switch (requestCode) {
			}
			break;
		}
		}
	}

	/**
	 * Copies the row's string values into a CourseModel. The "isStarting" value becomes
	 * goodsStatus, which the detail screen uses to decide the booking button's state. The detail
	 * screen is started with request code 2016.
	 */
	public void openCourseInfo(int position) {
		String cid = (String) trainList.get(position).get("cid");
		String title = (String) trainList.get(position).get("title");
		String coverFile = (String) trainList.get(position).get("coverFile");
		String commentNum= (String) trainList.get(position).get("commentNum");
		String reservationPrice= (String) trainList.get(position).get("reservationPrice");
		String reservationNum= (String) trainList.get(position).get("reservationNum");
		Intent intent = new Intent();
		CourseModel course=new CourseModel();
		course.setCid(cid);
		course.setReservationNum(reservationNum);
		course.setReservationPrice(reservationPrice);
		course.setCount(commentNum);
		course.setCoverFile(coverFile);
		course.setTitle(title);
		course.setGoodsStatus((String)trainList.get(position).get("isStarting"));
		intent.putExtra(CommonData.mapsKey, course);
		intent.setClass(context, UtilityTrainClassInfoActivity.class);
		startActivityForResult(intent, 2016);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}


}
