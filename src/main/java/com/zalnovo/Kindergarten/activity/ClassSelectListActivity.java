/*
 * Lets the user pick one or more classes from a server-fetched list, with a row labelled "全部" at
 * index 0 that checks or unchecks every row. Classes passed in under the "selected" extra start
 * checked once the list arrives. Each row's state lives in its "checked" map entry, which
 * ClassSelectAdapter shares. updateConfirmButton must run after every change so the "全部" row and
 * the confirm label match the class rows. Tapping the top-bar right view returns the checked rows
 * as a Map keyed by classId under "map".
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ClassSelectAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class ClassSelectListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;
	private ClassSelectAdapter adapter;
	/**
	 * All rows shown by the adapter; once loaded, index 0 is the "全部" row and the classes follow
	 * from index 1.
	 */
	private Vector<HashMap<String, Object>> classList;
	private String title = "";
	/**
	 * Rows chosen before this screen opened, keyed by classId; used only to decide which rows
	 * start checked.
	 */
	private Map<String, HashMap<String, Object>> selectedClasses;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		context = this;

		title = getString(R.string.class_item_title);
		setTitle(title);
		listView = (ListView) findViewById(R.id.mListView);

		// getExtras() must not be null, so the launching intent needs an extras bundle; a missing
		// "selected" value leaves this null and no class starts checked.
		selectedClasses = (Map<String, HashMap<String, Object>>) getIntent()
				.getExtras().getSerializable("selected");

		classList = new Vector<HashMap<String, Object>>();
		adapter = new ClassSelectAdapter(context, classList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		mEmptyLayout = new StateViewManager(this, listView);
		mEmptyLayout.setErrorClickListener(new ClassSelectClickListener(this));
		// The list starts empty; rows are added only when a response reaches onClassListLoaded.
		requestClassList();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		toggleItem(position);
	}

	/**
	 * Row 0 sets every row, itself included, to the opposite of its own state: if "全部" is
	 * unchecked, every row becomes checked. Any other row flips alone, and the recount below may
	 * then check or uncheck "全部".
	 */
	public void toggleItem(int position) {
		classList = adapter.getData();
		if (position == 0) {
			// The Boolean cast needs a "checked" entry on the row; onClassListLoaded sets one on
			// every row.
			boolean checked = (Boolean) classList.get(position).get("checked");
			for (int i = 0; i < classList.size(); i++) {
				classList.get(i).put("checked", !checked);
				adapter.setData(classList);
				adapter.notifyDataSetChanged();
			}
		} else {
			boolean checked = (Boolean) classList.get(position).get("checked");
			classList.get(position).put("checked", !checked);
		}

		// Runs before setData so the adapter receives the recounted "全部" state.
		updateConfirmButton();
		adapter.setData(classList);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 更新确定按钮状态
	 */
	public void updateConfirmButton() {
		if (classList != null) {
			int count = 0;
			// Starts at 1 so the "全部" row is not counted.
			for (int i = 1; i < classList.size(); i++) {
				if ((Boolean) classList.get(i).get("checked")) {
					count++;
				}
			}

			// For example, with 3 classes all checked, count 3 equals size 4 minus 1, so "全部" is
			// checked; with 2 of 3, it is unchecked.
			if (count == classList.size() - 1) {
				classList.get(0).put("checked", true);
			} else {
				classList.get(0).put("checked", false);
			}
			// The confirm label appears only while at least one class is checked; otherwise the
			// right view gets empty text.
			if (count > 0) {
				setRightView(getString(R.string.confirm_ok), -1);
			} else {
				setRightView("", -1);
			}

		}
	}

	/**
	 * Maps classId to row for each checked class from index 1 on; rows sharing a classId collapse
	 * to the last one.
	 */
	public Map<String, HashMap<String, Object>> getSelectedClasses() {
		Map<String, HashMap<String, Object>> selecMap = new HashMap<String, HashMap<String, Object>>();
		for (int i = 1; i < classList.size(); i++) {
			boolean checked = (Boolean) classList.get(i).get("checked");
			if (checked) {
				String classId = (String) classList.get(i).get("classId");
				selecMap.put(classId, classList.get(i));
			}
		}

		return selecMap;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			setResult(RESULT_OK);
			Intent intent = new Intent();
			Bundle bl = new Bundle();
			// The HashMap is sent as a Serializable under "map".
			bl.putSerializable("map",
					(Serializable) getSelectedClasses());
			intent.putExtras(bl);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Shows the loading state and posts empty parameters to the class-list URL, handing this
	 * activity to the callback.
	 */
	final void requestClassList() {
		onShowLoading();
		RequestParams params = new RequestParams();
		RequestHelper.requestPost(context, params, UrlConstants.getClassList, new ClassSelectCallback(this));
	}

	/**
	 * Each record is checked when its classId is a key of selectedClasses. The "全部" row is then
	 * inserted unchecked, and the recount checks it if every class was preselected.
	 */
	public void onClassListLoaded(ApiResponse2 response) {
		Vector<HashMap<String, Object>> classes = response.getRecords();
		if (classes != null && classes.size() > 0) {
			for (int i = 0; i < classes.size(); i++) {
				HashMap<String, Object> classItem = classes.get(i);
				boolean checked = false;
				if (selectedClasses != null) {
					checked = selectedClasses.containsKey(classItem
							.get("classId"));
				}
				classes.get(i).put("checked", checked);
			}

			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("className", "全部");
			item.put("checked", false);
			classList.add(0, item);
			classList.addAll(classes);

			updateConfirmButton();
			adapter.setData(classList);
		} else {
			// Null or empty records show the empty state, and classList stays empty.
			onShowEmpty();
		}
	}
}
