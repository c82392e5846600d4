package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.view.StateViewManager;

import java.util.ArrayList;

/**
 * 列表状态页（空、加载中、错误）的演示界面：三个按钮切换状态，点击错误页提示“error”
 */
public class EmptyLayoutActivity extends BaseActivity {
	Context context;
	private ListView listView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.empty_layout_view);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		setTitle("EmptyLayout");
		listView = (ListView) findViewById(R.id.mListView);
		// 列表没有数据，状态页作为它的emptyView显示
		listView.setAdapter(new ArrayAdapter<String>(context,
				android.R.layout.simple_list_item_1, new ArrayList<String>()));
		Button emptyButton = (Button) findViewById(R.id.show_empty);
		Button loadingButton = (Button) findViewById(R.id.show_loading);
		Button errorButton = (Button) findViewById(R.id.show_error);
		emptyButton.setOnClickListener(this);
		loadingButton.setOnClickListener(this);
		errorButton.setOnClickListener(this);

		mEmptyLayout = new StateViewManager(this, listView);
		mEmptyLayout.setErrorClickListener(new EmptyLayoutRetryListener(this));
		onShowLoading();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.show_empty:
			onShowEmpty();
			break;
		case R.id.show_loading:
			onShowLoading();
			break;
		case R.id.show_error:
			onShowError();
			break;
		default:
			break;
		}
	}
}
