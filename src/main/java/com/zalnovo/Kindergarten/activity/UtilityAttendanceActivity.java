/*
 * Shows one class's attendance for a single day and lets permitted users edit and save it. The
 * date, as "yyyy-MM-dd" text in timeText, drives everything: setDate writes it, and the arrow
 * handlers and saveAttendance read it back. loadAttendance clears the rows, leaves edit mode and
 * posts the date split into year, month and day; AttendanceCallback then hands the response to
 * onAttendanceLoaded, which fills the adapter and the summary counters. The date picker is refused
 * while editing, but the arrow handlers reload directly, and the reload's resetState drops edit
 * mode without saving.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.AttendanceAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UtilityAttendanceActivity extends BaseActivity {

	Context context;

	private ListView listView;
	private AttendanceAdapter adapter;
	private Vector<HashMap<String, Object>> attendanceList = new Vector<HashMap<String, Object>>();
	private String classId;
	private RelativeLayout timeSelectView;

	private TextView attendanceText, absenceText, rateText, timeText, timeRightText;
	private String selectedDate = AppUtils.getTodayDate();
	private boolean editing = false;
	boolean hasChanged = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class's onCreate runs with these
		// views already inflated.
		setContentView(R.layout.utility_attendance_view);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {

		context = this;

		setTitle(getIntent().getStringExtra("title"));
		if (preferences.hasPermission("chuqin")) {
			setRightView(getString(R.string.common_edit), -1);
		}

		// The class id comes from the "id" extra and falls back to the stored classId when that
		// extra is empty or missing.
		classId = getIntent().getStringExtra("id");
		if (TextUtils.isEmpty(classId)) {
			classId = preferences.getString("classId");
		}

		// This vector replaces the one from the field initializer and is the list the adapter is
		// built with.
		attendanceList = new Vector<HashMap<String, Object>>();
		listView = (ListView) findViewById(R.id.mListView);
		adapter = new AttendanceAdapter(context, attendanceList);
		listView.setAdapter(adapter);
		mEmptyLayout = new StateViewManager(this, listView);

		timeRightText = (TextView) findViewById(R.id.time_right);
		attendanceText = (TextView) findViewById(R.id.chuqin);
		absenceText = (TextView) findViewById(R.id.queqin);
		rateText = (TextView) findViewById(R.id.chuqin_rate);
		timeText = (TextView) findViewById(R.id.time_content);

		// The "other" extra can carry a starting date; without it the screen opens on today.
		String intentDate = getIntent().getStringExtra("other");
		if(TextUtils.isEmpty(intentDate)){
			intentDate = AppUtils.getTodayDate();
		}
		//默认显示当天日期
		setDate(intentDate);
		
		timeSelectView = (RelativeLayout) findViewById(R.id.time_select_view);
		timeSelectView.setOnClickListener(this);
		loadAttendance(intentDate);
	}

	final void loadAttendance(String time) {

		listView.setVisibility(View.GONE);
		// The date must split on "-" into at least three parts (year, month, day), or the
		// parameter lookups below throw.
		String[] timeArray = time.split("-");
		onShowLoading();
		// Runs before the request, so the old rows and any unsaved edit state are gone while
		// loading.
		resetState();

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("classId", classId);
		params.put("year", timeArray[0]);
		params.put("month", timeArray[1]);
		params.put("day", timeArray[2]);
		params.put("studentId", preferences.getString("studentId"));
		RequestHelper.requestPost(context, params, UrlConstants.getOneClassAttend,
				new AttendanceCallback(this));

	}

	public void onAttendanceLoaded(ApiResponse2 response) {
		// Rows are pushed to the adapter only when there are records; otherwise the empty state is
		// shown over the already-cleared list.
		attendanceList = response.getRecords();
		if (null != attendanceList && attendanceList.size() > 0) {
			adapter.setData(attendanceList);
		} else {
			onShowEmpty("", -1);
		}

		// 显示出勤情况
		Map<String, Object> rate = response.getExtras();
		// The summary is filled whether or not rows came back, so the extras map must be present.
		showSummary(rate);
	}

	/**
	 * Each of chuqin, queqin and attendance is cast to String, so a non-string value in the extras
	 * throws ClassCastException.
	 */
	public void showSummary(Map<String, Object> rate) {
		String numAttendance = (String) rate.get("chuqin");
		String numAbsence = (String) rate.get("queqin");
		String proportion = (String) rate.get("attendance");
		attendanceText.setText(numAttendance);
		absenceText.setText(numAbsence);
		rateText.setText(proportion);
	}

	public void resetState() {
		attendanceList.clear();
		editing = false;
		adapter.setEditable(editing);
		adapter.setData(attendanceList);
		setRightView(getString(R.string.common_edit), -1);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_left_layout:
			this.exitActivity();
			break;
		case R.id.topBar_right_layout:
			// The right button toggles: in edit mode a tap saves and returns to view mode;
			// otherwise it enters edit mode and the button becomes save.
			if (editing) {
				editing = false;
				setRightView(getString(R.string.common_edit), -1);
				saveAttendance();
			} else {
				editing = true;
				setRightView(getString(R.string.common_save), -1);
			}
			adapter.setEditable(editing);
			adapter.notifyDataSetChanged();
			break;
		case R.id.time_select_view:
			if(editing){
				AppUtils.showToast(getApplicationContext(), "请先保存");
			}else{
				showDatePicker();
			}
			break;
		default:
			break;
		}
	}

	public void saveAttendance() {
		showLoading();
		
		// The save targets the date currently shown in timeText, not selectedDate.
		String time = timeText.getText().toString().trim();
		String[] timeArray = time.split("-");

		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("classId", classId);
		params.put("year", timeArray[0]);
		params.put("month", timeArray[1]);
		params.put("day", timeArray[2]);
		params.put("attends", buildAttendsJson());
		RequestHelper.requestPost(context, params, UrlConstants.setAttendsInfo,
				new AttendanceDataCallback(this));
	}

	public String buildAttendsJson() {
		JSONArray array = new JSONArray();
		// Reads the adapter's own data, where the edited states live, and makes it the activity's
		// list as well.
		attendanceList = adapter.data;
		for (int i = 0; i < attendanceList.size(); i++) {
			JSONObject object = new JSONObject();
			String studentId = (String) attendanceList.get(i).get("studentId");
			String state = (String) attendanceList.get(i).get("state");
			try {
				object.put("studentId", studentId);
				// A JSONException is only printed, and the possibly partial object is still added
				// to the array.
				object.put("state", state);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			array.put(object);
		}
		return array.toString();
	}


	public void time_left(View view) {
		String srcTime = timeText.getText().toString().trim();
		// Steps the shown date back one day and reloads it.
		String newTime = shiftDate(srcTime, -1);
		setDate(newTime);
		loadAttendance(newTime);
	}

	public void time_right(View view) {
		String srcTime = timeText.getText().toString().trim();
		// Steps the shown date forward one day and reloads it.
		String newTime = shiftDate(srcTime, 1);
		setDate(newTime);
		loadAttendance(newTime);
	}

	public void showDatePicker() {
		View v = View.inflate(this, R.layout.common_dialog_time, null);
		String dateStr = timeText.getText().toString().trim();
		String title = getString(R.string.utility_select_date);
		dateSelect(v, title, dateStr, new AttendanceDateListener(this));
	}

	public String shiftDate(String srcDate, int shiftDay) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		Date date = null;
		try {
			date = format.parse(srcDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		Calendar c = Calendar.getInstance();
		c.setTime(date);
		// Calendar is lenient by default, so overflow rolls over: day 31 plus 1 in a 31-day month
		// gives day 1 of the next month.
		c.set(Calendar.DATE, c.get(Calendar.DATE) + shiftDay);
		Date newDate = c.getTime();
		return format.format(newDate);
	}
	
	public void setDate(String dateStr) {
		timeText.setText(dateStr);
		selectedDate = dateStr;
		// An exact string match against AppUtils.getTodayDate() hides the time_right view on
		// today's date and shows it on any other.
		if(AppUtils.getTodayDate().equals(dateStr)){
			timeRightText.setVisibility(View.GONE);
		}else{
			timeRightText.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean result = false;
		// Back is routed through exitActivity so that the result code is set before finishing.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.exitActivity();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}

		return result;
	}

	public void exitActivity() {
		// The caller gets RESULT_OK only when hasChanged is set; otherwise no result is set here.
		if (hasChanged) {
			setResult(RESULT_OK);
		}
		finish();
	}

}
