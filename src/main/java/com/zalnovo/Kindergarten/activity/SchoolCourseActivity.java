/*
 * Shows a class's course schedule for one time period, as either a list of daily rows or a single
 * image. loadCourses posts courseClassId, a period id and an importFlag through FlowerHelper: 0
 * from the time_before button, 2 from time_after, 1 for a direct load. The callback is given this
 * activity, and onCoursesLoaded sets the header text, stores timeId and chooses which view to
 * show. Tapping the period header opens a date list, and the id it returns reloads with flag 1.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.model.GardenModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class SchoolCourseActivity extends BaseActivity {
	
	private final int dateRequest = 1;
	
	protected BaseListAdapter2<HashMap<String, Object>> courseAdapter;
	
	private LinearLayout timeView;
	private LinearLayout emptyView;
	private ImageView timeBefore;
	private ImageView timeAfter;
	private TextView timeTitle;
	private TextView timeYear;
	private TextView messageView;
	private ImageView imageView;
	
	private String imageUrl;
	private ListView courseList;
	private Vector<HashMap<String, Object>> courses;
	/**
	 * Taken from the "id" extra, or from preferences "classId" when that extra is empty.
	 */
	private String courseId;
	private Context context;
	/**
	 * Period id from the last response; the before and after buttons send it so the step is
	 * relative to the period on screen.
	 */
	private String timeId;
	ProgressBar progressBar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.school_course_view);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		this.context = this;
		String title = getString(R.string.school_course_title);
		setTitle(title);		
		
		bindViews();
		
		Intent in = getIntent();
		courseId = in.getStringExtra("id");
		if(TextUtils.isEmpty(courseId)) {
			courseId = preferences.getString("classId");
		}
		initAdapter();
		// courses is still null when initAdapter runs, so rows reach the adapter only through
		// setData in onCoursesLoaded.
		this.courses = new Vector<HashMap<String, Object>>();
		
		courseList = (ListView) findViewById(R.id.mListView);
		courseList.setAdapter(courseAdapter);
		
		// The first load sends an empty period id with flag 1.
		loadCourses("", 1);
	}

	public void bindViews() {
		
		emptyView = (LinearLayout) findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
		
		messageView = (TextView) findViewById(R.id.textViewMessage);
		
		progressBar = (ProgressBar) findViewById(R.id.loading);
		
		imageView = (ImageView) findViewById(R.id.mImageUrl);
		imageView.setVisibility(View.GONE);
		imageView.setOnClickListener(this);
		
		timeBefore = (ImageView) findViewById(R.id.time_before);
		timeBefore.setOnClickListener(this);
		
		timeAfter = (ImageView) findViewById(R.id.time_after);
		timeAfter.setOnClickListener(this);
		
		timeView = (LinearLayout) findViewById(R.id.time_view);
		timeView.setOnClickListener(this);
		
		timeTitle = (TextView) findViewById(R.id.time_title);
		timeYear = (TextView) findViewById(R.id.time_year);
	}// end bindViews

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.mImageUrl:
			if(!TextUtils.isEmpty(imageUrl)) {
				CommonData.openImageShow(context, imageUrl);
			}
			break;
		case R.id.time_before:
			loadCourses(timeId, 0);			
			break;
		case R.id.time_after:
			loadCourses(timeId, 2);
			break;
		case R.id.time_view:
			Intent calendar = new Intent(context, SchoolDateListActivity.class);
			calendar.putExtra("state", 1);
			calendar.putExtra("type", 2);
			calendar.putExtra("courseClassId",
					courseId);
			calendar.putExtra("selectState", true);
			startActivityForResult(calendar, dateRequest);
			break;
		}
	}

	private void loadCourses(String timeId, int type) {
		showLoading();
		new FlowerHelper.RequestBuilder(context)
			.setUrl(UrlConstants.changeCourse)
			.addParam("courseClassId", courseId)
			.addParam("id", timeId)
			.addParam("importFlag", type)
			.setCallback(new SchoolCourseCallback(this))
			.execute();		
	}

	public void onCoursesLoaded(ApiResponse2 response) {
		emptyView.setVisibility(View.GONE);
		
		Map maps = response.getExtras();
		// A response without "type" in its extras leaves the screen unchanged.
		if(maps != null && maps.containsKey("type")) {
			timeTitle.setText((String) maps.get("timeTitle"));
			timeYear.setText((String) maps.get("year") + "年");
			timeId = (String) maps.get("id");
			int type = CommonData
					.parseIntOrZero((String) maps.get("type"));
			// type "1" shows the list. Any other value, including one parseIntOrZero turns into 0,
			// shows the image whose URL is in "list"; for example, "2" shows the image.
			if (type == 1) {
				imageUrl = "";
				imageView.setVisibility(View.GONE);
				courseList.setVisibility(View.VISIBLE);
				courses = response.getRecords();
				if (courses != null && courses.size() > 0) {
					courseAdapter.setData(courses);
					scrollToToday();
				} else {
					courseList.setVisibility(View.GONE);
					showEmpty();
				}
			} else {
				imageView.setVisibility(View.VISIBLE);
				courseList.setVisibility(View.GONE);
				String list = (String) maps.get("list");
				if(!TextUtils.isEmpty(list)) {
					imageUrl = list;
					String imageUrlString = CommonData.toBigOrSmallUrl(true, list);
					loadImage(imageUrlString);
				}
			}
			int currentFlag = CommonData.parseIntOrZero((String) maps.get("currentFlag"));
			// A currentFlag of 1 shows the course hint dialog stored under "courseTime".
			if (currentFlag == 1) {
				GardenModel.showDialog(this, "courseTime",
						R.drawable.school_hint_course);
			}
		}		
	}

	public void initAdapter() {
		if(courseAdapter == null){
			courseAdapter = new SchoolCourseAdapter(this, context, R.layout.school_course_child, courses);
		}		
	}

	public void scrollToToday() {
		String today = AppUtils.getTodayDate();
		int position = -1;
		// The loop does not stop at a match, so the last row whose dayTime equals today is
		// selected; with no match, the scroll position stays as it is.
		for (int i = 0; i < courses.size(); i++) {
			String timeString = (String) courses.get(i).get("dayTime");
			if (today.equals(timeString)) {
				position = i;
			}
		}
		if (position != -1) {
			courseList.setSelection(position);
		}
	}

	public void showEmpty() {
		emptyView.setVisibility(View.VISIBLE);
		messageView.setText("幼儿园未录入任何信息");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case dateRequest:
				onDatePicked(data);
				break;
			}
		}
	}
	
	public void onDatePicked(Intent data) {
		if(data != null) {
			// The id returned by the date list is loaded directly with flag 1.
			String id = data.getStringExtra("id");
			loadCourses(id, 1);
		}
	}

	public void loadImage(String url) {
		// The old image is cleared first so it is not shown while the new one loads.
		imageView.setImageDrawable(null);
		AppUtils.logDebug("request_image path==" + url);
		
		ImageLoader.getInstance().displayImage(url, imageView,
				new SchoolCourseImageListener(this));
	}
	
	@Override
	protected void onDestroy() {		
		super.onDestroy();
		context = null;
		// The list is emptied only when it exists, since courses can still be null.
		if(courses != null) {
			courses.clear();
		}
	}

}
