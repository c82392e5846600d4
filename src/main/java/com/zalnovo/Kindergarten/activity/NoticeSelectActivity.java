/*
 * Lets the user choose a notice's receive range from a fixed list, then opens
 * NoticePublishActivity with the chosen row's map. Title, content and image extras from the caller
 * are passed through for a resend. When publishing returns RESULT_OK, the result is passed on and
 * this screen closes, so both screens leave together.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.Vector;

/**
 * 通知：选择接收范围
 */
public class NoticeSelectActivity extends BaseActivity {

	private Context context;
	private ListView listView;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private Vector<HashMap<String, Object>> items;
	private String pageTitle = "";
	private String intentTitle;
	private String intentContent;
	private String intentImage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_listview);
		super.onCreate(savedInstanceState);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		context = this;
		pageTitle = getString(R.string.notice_select_title);
		setTitle(pageTitle);
		readIntentExtras();
		listView = (ListView) findViewById(R.id.mListView);
		listView.setOnItemClickListener(this);
		// A transparent selector, so tapped rows show no highlight.
		listView.setSelector(new ColorDrawable(0));
		items = new Vector<HashMap<String, Object>>();
		// The row map chosen later is what NoticePublishActivity reads its "position" and "title"
		// from.
		items = CommonData.buildTitlePositionItems(getResources()
				.getStringArray(R.array.notice_select));
		initAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		Intent intent = new Intent(context, NoticePublishActivity.class);
		intent.putExtra(CommonData.mapsKey, items.get(position));
		// Extras are forwarded only when a title was passed; content and image then go along even
		// if empty.
		if (!AppUtils.isEmpty(intentTitle)) {
			intent.putExtra("title", intentTitle);
			intent.putExtra("content", intentContent);
			intent.putExtra("noticeImage", intentImage);
		}

		startActivityForResult(intent, 1003);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1003:// 发布界面返回
				// Passing RESULT_OK on lets this screen's caller react to the publish as well.
				setResult(RESULT_OK);
				finish();// 结束自身
				break;
			}
		}
	}

	/**
	 * 初始化adapter
	 */
	private void initAdapter() {
		int itemid = R.layout.notice_select_item;
		// Created only once and bound to the items built just before.
		if (adapter == null) {
			adapter = new NoticeSelectAdapter(this, context, itemid, items);
		}
	}

	/**
	 * Called from initViews, so the extras are read before any row can be clicked.
	 */
	public void readIntentExtras() {
		intentTitle = getIntent().getStringExtra("title");
		intentContent = getIntent().getStringExtra("content");
		intentImage = getIntent().getStringExtra("noticeImage");
	}

}
