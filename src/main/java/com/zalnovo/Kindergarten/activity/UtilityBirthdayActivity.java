/*
 * Lists birthday records fetched by a GET request to the URL passed in the "url" intent extra.
 * loadData shows the loading state and passes BirthdayCallback to RequestHelper.requestGet.
 * onDataLoaded refills the shared items vector, or shows the empty state when no records came
 * back. The state view's error and empty taps are wired to BirthdayClickListener and
 * BirthdayResetListener.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.BirthdayAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.view.StateViewManager;

import java.util.HashMap;
import java.util.Vector;

public class UtilityBirthdayActivity extends BaseActivity {

	private Context context;
	private ListView listView;
	private BirthdayAdapter adapter;
	private Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
	private String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);

		initView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {

		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		return dialog;
	}

	private void initView() {
		context = this;
		listView = (ListView) findViewById(R.id.mListView);
		setTitle(getString(R.string.birthday_title));
		adapter = new BirthdayAdapter(this, items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		initEmptyLayout();
		
		// The URL must be read before loadData, which sends the request to it.
		url = getIntent().getStringExtra("url");
		loadData();
	}

	/**
	 * Taps on list rows are ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	final void loadData() {

		onShowLoading();

		RequestHelper.requestGet(context, url, new BirthdayCallback(this));
	}

	public void onDataLoaded(ApiResponse2 response) {
		Vector<HashMap<String, Object>> recordList = response.getRecords();
		if (recordList != null && recordList.size() > 0) {
			// The vector the adapter was built with is refilled in place. An empty response leaves
			// any earlier items as they were.
			items.clear();
			items.addAll(recordList);
			adapter.setItems(items);
		} else {
			onShowEmpty();
		}
	}
	
	public void initEmptyLayout(){
		mEmptyLayout = new StateViewManager(this, listView);
		mEmptyLayout.setErrorClickListener(new BirthdayClickListener(this));
		mEmptyLayout.setEmptyClickListener(new BirthdayResetListener(this));
	}
}
