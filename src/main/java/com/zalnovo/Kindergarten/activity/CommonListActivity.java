/*
 * Shows a list of options chosen by the "type" extra: types 2013 and 2019 are built locally from
 * the "content" extra, while 2020 (classes) and 2021 (roles) are fetched from the server. With the
 * "other" extra equal to 2, rows toggle a "selected" flag, and a select-all view and a save button
 * appear. Saving returns the selected rows' names and ids as comma-joined strings. In any other
 * mode, tapping a row returns that row's map at once. Rows whose id appears in the "id" extra
 * start selected, and updateSelectAllState keeps the select-all checkbox in line with the rows.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

public class CommonListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private Context context;
	public static final String EXTRA_SELECTED = "selected";
	private ListView listView;
	/**
	 * Map key whose value is the row's display name, collected when saving.
	 */
	String titleKey = "title";
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	private Vector<HashMap<String, Object>> items;
	private int type;
	private String url;
	/**
	 * Map key of the row's id; it stays empty for the local types 2013 and 2019.
	 */
	private String idKey = "";
	/**
	 * 2 means multiple selection; init replaces this with the "other" extra, defaulting to 1.
	 */
	int mode = 2;
	private String content = "";
	private String selectedIds = "";
	private RelativeLayout selectView;
	private ImageView checkedState;
	private String title = "";
	/**
	 * Mirrors the select-all checkbox; toggleSelectAll copies it to every row.
	 */
	private boolean allSelected = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.common_select_view);
		super.onCreate(savedInstanceState);

		init();
	}

	private void init() {
		context = this;

		title = getIntent().getStringExtra("title");
		setTitle(title);

		mode = getIntent().getIntExtra("other", 1);
		content = getIntent().getStringExtra("content");
		selectedIds = getIntent().getStringExtra("id");
		// A missing type means 2013; an unknown type leaves both items and url null, so nothing is
		// shown or loaded.
		type = getIntent().getIntExtra("type", 2013);
		switch (type) {
		case 2013:
			titleKey = "title";
			items = CommonData.getInstance().buildRelationItems(
					getApplicationContext(), content);
			break;

		case 2019:
			titleKey = "title";
			items = CommonData.getInstance().buildEduItems(
					getApplicationContext(), content);
			break;
		case 2020:
			titleKey = "className";
			idKey = "classId";
			url = UrlConstants.getKgClassList;
			break;
		case 2021:
			titleKey = "roleName";
			idKey = "roleId";
			url = UrlConstants.getKgRoleList;
			break;
		default:
			break;
		}

		selectView = (RelativeLayout) findViewById(R.id.select_view);
		selectView.setOnClickListener(this);
		checkedState = (ImageView) findViewById(R.id.checked_state);
		checkedState.setSelected(false);
		if (mode == 2) {
			setRightView(getString(R.string.save), -1);
			selectView.setVisibility(View.VISIBLE);
		}

		listView = (ListView) findViewById(R.id.mListView);
		createAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Only the server types 2020 and 2021 set url, so only they issue a request.
		if (!TextUtils.isEmpty(url)) {
			loadData();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (mode == 2) {
			// The Boolean cast needs a "selected" entry on every row.
			boolean selected = (Boolean) items.get(position).get("selected");
			items.get(position).put("selected", !selected);
			adapter.setItems(items);

			updateSelectAllState();
		} else {
			Intent intent = new Intent();
			// Single mode returns the tapped row's own map under CommonData.mapsKey and closes.
			intent.putExtra(CommonData.mapsKey, items.get(position));
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	/**
	 * 创建适配器
	 */
	public void createAdapter() {
		// Built with the current items, which are still null for server types until onDataLoaded
		// passes rows via setItems.
		adapter = new CommonListAdapter(this, context,
				R.layout.common_list_item, items);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.select_view:
			// The flag flips first because toggleSelectAll writes it to every row.
			allSelected = !allSelected;
			toggleSelectAll();
			break;

		case R.id.topBar_right_layout:
			String[] results = getSelectedNamesAndIds();
			// The keys are "className" and "classId" whatever the type; both values stay null when
			// no row is selected.
			HashMap<String, Object> items = new HashMap<String, Object>();
			items.put("className", results[0]);
			items.put("classId", results[1]);
			Intent intent = new Intent();
			intent.putExtra(CommonData.mapsKey, items);
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context = null;
		if (items != null) {
			items.clear();
		}
	}

	public void loadData() {
		FlowerHelper.RequestBuilder builder = new FlowerHelper.RequestBuilder(
				context);
		builder.setUrl(url).setCallback(new CommonListCallback(this)).execute();
	}

	/**
	 * The server's records replace items. An empty result for type 2020 hides select-all and shows
	 * the no-class message; for 2021 nothing further happens.
	 */
	public void onDataLoaded(ApiResponse2 response) {
		items = response.getRecords();
		if (items != null && items.size() > 0) {
			applySelection();
		} else if (type == 2020) {
			mEmptyLayout = new StateViewManager(this, listView);
			selectView.setVisibility(View.GONE);
			onShowEmpty(getString(R.string.class_create_null), -1);
		}
	}

	public void applySelection() {

		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				HashMap<String, Object> item = items.get(i);
				String id = (String) item.get(idKey);
				// A row is preselected when its id occurs anywhere in the selectedIds string; for
				// example, id "3" against "3,7" matches.
				if (!TextUtils.isEmpty(selectedIds)
						&& selectedIds.contains(id)) {
					item.put("selected", true);
				} else {
					item.put("selected", false);
				}
			}
		}

		adapter.setItems(items);

		updateSelectAllState();
	}

	/**
	 * Sets every row to allSelected without recounting, then updates the checkbox.
	 */
	public void toggleSelectAll() {
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).put("selected", allSelected);
			}
		}

		adapter.setItems(items);
		checkedState.setSelected(allSelected);
	}

	public void updateSelectAllState() {
		int count = 0;
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				boolean selected = (Boolean) items.get(i).get("selected");
				if (selected) {
					count++;
				}
			}
		}

		// For example, 3 of 3 selected checks the box and 2 of 3 clears it; an empty list gives 0
		// equals 0, so the box shows checked.
		if (count == items.size()) {
			allSelected = true;
		} else {
			allSelected = false;
		}
		checkedState.setSelected(allSelected);
	}

	/**
	 * Joins the selected names and ids with commas, then trims the trailing comma. For example,
	 * rows A (id 1) and C (id 3) give "A,C" and "1,3".
	 */
	public String[] getSelectedNamesAndIds() {
		String[] results = new String[2];
		StringBuffer sb = new StringBuffer();
		StringBuffer sbId = new StringBuffer();
		if (items != null) {
			for (int i = 0; i < items.size(); i++) {
				HashMap<String, Object> item = items.get(i);
				String name = (String) item.get(titleKey);
				String id = (String) item.get(idKey);
				boolean selected = (Boolean) item.get("selected");
				if (selected) {
					sb.append(name).append(",");
					sbId.append(id).append(",");
				}
			}

			String names = sb.toString().toString();
			String ids = sbId.toString().toString();
			// With no id text collected, both results stay null.
			if (!TextUtils.isEmpty(ids)) {
				results[0] = names.substring(0, names.length() - 1);
				results[1] = ids.substring(0, ids.length() - 1);
			}
		}

		return results;
	}
}
