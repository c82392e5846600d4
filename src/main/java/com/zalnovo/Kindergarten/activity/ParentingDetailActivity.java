/*
 * Shows month-by-month introductions for a baby age. It takes months, ifMaxMin, tips and monthsNum
 * from the extras that ParentingActivity.intro sets. A header with tips sits above a list filled
 * by requesting getIntroList for monthsNum. The right-hand "选择" action opens a FilterPopupWindow
 * and gives it a ParentingAgeHandler bound to this activity.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ChannelDetailAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.view.FilterPopupWindow;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 家长园地里的月份介绍
 */
public class ParentingDetailActivity extends BaseActivity {

	private Context context;
	private String months,ifMaxMin,tips,monthsNum;
	private ListView listView;
	private ChannelDetailAdapter adapter;
	private View headerView;
	private TextView tipsView;
	/**
	 * Created with the field so the adapter can share it from the start. onIntroLoaded refills it
	 * in place.
	 */
	private Vector<HashMap<String, Object>> items = new Vector<HashMap<String, Object>>();
	private FilterPopupWindow chooseDialog;
	private Handler handler = new ParentingAgeHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		initView();
	}
	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	protected Dialog onCreateDialog(final int id) {
		return super.onCreateDialog(id);
	}

	private void initView() {
		context = this;
		
		months = getIntent().getStringExtra("months");
		ifMaxMin = getIntent().getStringExtra("ifMaxMin");
		tips = getIntent().getStringExtra("tips");
		monthsNum = getIntent().getStringExtra("monthsNum");
		setTitle(months + "宝宝");

		setRightView("选择", -1);
		headerView = LayoutInflater.from(context).inflate(R.layout.parenting_channel_detail_header, null);
		tipsView = (TextView) headerView.findViewById(R.id.detail_header_tips);
		
		listView = (ListView) findViewById(R.id.mListView);
		// The header is added before setAdapter, because older Android versions reject
		// addHeaderView after an adapter is set.
		listView.addHeaderView(headerView);
		listView.setSelector(new ColorDrawable(0));
		tipsView.setText(String.format(getString(R.string.parentint_tips), tips));
		adapter = new ChannelDetailAdapter(context, items);
		listView.setAdapter(adapter);
		listView.setDividerHeight((int)getResources().getDimension(R.dimen.common_margin));
		loadIntroList(monthsNum);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			showChooseDialog();
			break;
		}
	}

	/**
	 * Takes the month count as a parameter instead of reading the field, so it can be called with
	 * a value other than the one passed in at start.
	 */
	void loadIntroList(String monthsNum) {
		onShowLoading();
		RequestParams params = new RequestParams();
		params.put("monthsNum", monthsNum);
		RequestHelper.requestPost(context, params, UrlConstants.getIntroList, new ParentingDetailCallback(this));
	}

	public void onIntroLoaded(ApiResponse2 response) {
		Vector<HashMap<String, Object>> list = response.getRecords();
		// A non-empty result replaces all rows. An empty one shows the empty state but leaves any
		// earlier rows in items.
		if (list != null && list.size() > 0) {
			items.clear();
			items.addAll(list);
			adapter.setItems(items);
		} else {
			onShowEmpty();
		}
		Map<String, Object> extras = response.getExtras();
		String tips = (String) extras.get("tips");
		// The header tips change only when the response carries non-empty tips. Otherwise the text
		// from the extras stays.
		if(!TextUtils.isEmpty(tips)) {
			tipsView.setText(String.format(getString(R.string.parentint_tips), tips));
		}
	}
	private void showChooseDialog() {
		// A new popup is built on each click and centered over parent_view.
		chooseDialog = new FilterPopupWindow(this, handler);
		chooseDialog.showAtLocation((View) findViewById(R.id.parent_view), Gravity.CENTER, 0, 0);
	}
}
