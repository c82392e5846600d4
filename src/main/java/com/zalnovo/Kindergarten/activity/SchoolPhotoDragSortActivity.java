/*
 * Lets the user reorder a kindergarten photo set (type 0 honours, type 1 environment) by dragging
 * in an edit-mode grid, then posts the new order to the sort endpoint. The photos arrive as a
 * serializable list extra and are handed to DragAdapter together with a handler. buildSortJson
 * reads the adapter's current order, and submitSort sends it. Back, whether from the key or the
 * top bar, prompts to save when edited is true and otherwise just finishes.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.DragAdapter;
import com.zalnovo.Kindergarten.http.HttpUtils;
import com.zalnovo.Kindergarten.view.DragGrid;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolPhotoDragSortActivity extends BaseActivity {

	Context context;

	private DragGrid gridView;
	private DragAdapter gridAdapter;
	private int type = 0;// 照片类型。0：园所荣誉；1：园所环境

	private List<HashMap<String, String>> items;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.school_photo_drag_view);
		super.onCreate(savedInstanceState);

		context = SchoolPhotoDragSortActivity.this;

		setup();
	}

	private void setup() {
		setRightView("保存", -1);

		// 0：园所荣誉；1：园所环境
		type = getIntent().getIntExtra("type", 0);
		if (type == 0) {
			setTitle("园所荣誉");
		} else {
			setTitle("园所环境");
		}

		// The "list" extra must be present, since size() is called on it right away.
		items = (List<HashMap<String, String>>) getIntent().getSerializableExtra("list");

		// More than 20 photos only triggers a notice; sorting still goes ahead with the list as
		// given.
		if (items.size() > 20) {
			showDialog("只支持最新20张图片的排序，如想对更早图片排序请把图片数量控制在20张以内", false);
		}

		initGrid();
	}

	boolean edited = false;

	/**
	 * 初始化 GridView
	 */
	private void initGrid() {

		gridView = (DragGrid) findViewById(R.id.userGridView);
		// handler is a field initializer, so it is already set when onCreate reaches this line,
		// even though it is declared below.
		gridAdapter = new DragAdapter(SchoolPhotoDragSortActivity.this, items, type, handler);
		gridView.setAdapter(gridAdapter);
		gridView.setOnItemClickListener(this);

		setEditMode(true);
	}

	private Handler handler = new PhotoDragSortHandler(this);

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// 确定
			case R.id.confirm_ok:

				// Confirming the save prompt submits the sort and closes the dialog; cancelling
				// discards the changes by finishing.
				submitSort(type, buildSortJson());
				dismissDialog();
				break;

			// 取消
			case R.id.confirm_cancel:
				dismissDialog();
				finish();
				break;

			// 返回
			case R.id.topBar_left_layout:

				if (edited) {
					showDialog("是否保存已修改的内容?", true);
				} else {
					finish();
				}
				break;

			// 完成
			case R.id.topBar_right_layout:
				submitSort(type, buildSortJson());
				break;
		}
	}

	/**
	 * 构造json,用来对图片排序
	 * 
	 * @return
	 */
	public String buildSortJson() {

		// The order comes from the adapter, so it reflects drags rather than the original intent
		// list.
		List<HashMap<String, String>> list = gridAdapter.getItems();
		String[] ids = new String[list.size()];
		String[] sortNos = new String[list.size()];
		for (int i = 0; i < list.size(); i++) {

			ids[i] = list.get(i).get("id");
			// sortNo is the item's zero-based grid position: ids a, b, c in that order give
			// [{"id":"a","sortNo":"0"},{"id":"b","sortNo":"1"},{"id":"c","sortNo":"2"}].
			sortNos[i] = String.valueOf(i);
		}

		JSONArray jsonArr = new JSONArray();
		for (int i = 0; i < ids.length; i++) {

			JSONObject obj = new JSONObject();

			try {
				obj.put("id", ids[i]);
				obj.put("sortNo", sortNos[i]);

			} catch (JSONException e) {
				e.printStackTrace();
			}

			jsonArr.put(obj);
		}

		return jsonArr.toString();
	}

	/**
	 * 对图片重新排序
	 * 
	 * @param type
	 */
	private void submitSort(int type, String lists) {
		showLoading();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("type", type);
		params.put("lists", lists);

		HttpUtils.post(context, 
				params,
				UrlConstants.sortKgImgs,
				new PhotoDragSortRequestHandler(SchoolPhotoDragSortActivity.this));
	}

	/**
	 * view 拖动
	 * 
	 * @param state
	 */
	public void setEditMode(boolean state) {

		// The grid and the adapter are always switched together so that drag handling and item
		// rendering agree.
		if (state) {
			gridView.setEditState(true);
			gridAdapter.setEditMode(true);
		} else {
			gridView.setEditState(false);
			gridAdapter.setEditMode(false);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first back event is handled, so holding the key does not stack dialogs;
		// returning true stops the default back behaviour.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (edited) {
				showDialog("是否保存已修改的内容？", true);
			} else {
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}
}
