/*
 * Shows the utility-tool home screen as a grid of tiles. onCreate sets the layout and calls
 * initView, which reads a string array of titles and turns it into one map per tile through
 * CommonData.buildToolItems. It then binds those maps to the GridView through a SimpleAdapter, and
 * tile taps go to a ToolItemClickListener built with this activity.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.List;

/**
 * 实用工具 首页
 * 
 */
public class UtilityToolActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	Context context;

	private GridView gridView;
	private List<HashMap<String, Object>> dataList;
	private SimpleAdapter adapter;
	private String[] titles;

	// 点击跳转其他activity
	Class[] toolActivities = { PracticalToolVaccineActivity.class,
			PracticalToolGrowthActivity.class,
			PracticalToolBloodActivity.class,
			PracticalToolColorActivity.class, };

	@Override
	public void onCreate(Bundle savedInstanceState) {

		setContentView(R.layout.utility_view);
		super.onCreate(savedInstanceState);
		context = this;

		initView();
	}

	private void initView() {
		setTitleText(getString(R.string.utility_tool_title));

		// 获取标题
		titles = context.getResources().getStringArray(
				R.array.tourist_tool_titles);
		// Each map must carry "title" and "image" keys, because the adapter below binds exactly
		// those keys to ItemTitle and ItemImage.
		dataList = CommonData.buildToolItems(titles);

		gridView = (GridView) findViewById(R.id.gridView);
		gridView.setOnItemClickListener(new ToolItemClickListener(this));
		adapter = new SimpleAdapter(context, dataList,
				R.layout.utility_item_view, new String[] { "title", "image" },
				new int[] { R.id.ItemTitle, R.id.ItemImage });
		gridView.setAdapter(adapter);

	}

}
