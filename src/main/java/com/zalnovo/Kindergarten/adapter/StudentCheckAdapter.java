/*
 * Shows the morning-check attendance list and keeps each row's selection inside that row's own map
 * under the "selected" key, not in a separate array. Because of that, selection sits in the same
 * maps the caller holds and travels with them. The toggle, select-all and set-state methods each
 * change those maps and then call notifyDataSetChanged, and getView rebuilds every row from the
 * maps alone.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;

import java.util.HashMap;
import java.util.Vector;

/**
 * 晨检考勤列表：宝宝名字和到园状态（"state"："1"已到，"0"未到）。
 * 编辑状态下每行显示选择框，选中的行可以一起标记为已到或未到。
 * dataList 就是创建时传入的列表，列表内容改变后调用 notifyDataSetChanged。
 */
public class StudentCheckAdapter extends BaseAdapter {

	/**
	 * Written into the caller's row maps, so it must not clash with a server field of the same
	 * name.
	 */
	private static final String KEY_SELECTED = "selected";

	private Context context;
	public Vector<HashMap<String, Object>> dataList;
	private boolean editMode = false;

	public StudentCheckAdapter(Context context, Vector<HashMap<String, Object>> dataList) {
		this.context = context;
		// A null list becomes an empty Vector, so getCount and the loops below never see null.
		this.dataList = dataList != null ? dataList : new Vector<HashMap<String, Object>>();
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public HashMap<String, Object> getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Recycled rows reach this point with old content, which is why every widget below is
			// set on every call.
			convertView = View.inflate(context, R.layout.checkup_student_item, null);
		}
		HashMap<String, Object> item = dataList.get(position);
		TextView nameText = (TextView) convertView.findViewById(R.id.common_item_title);
		TextView stateText = (TextView) convertView.findViewById(R.id.common_item_content);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.checked_state);
		nameText.setText((String) item.get("name"));
		// Only the exact String "1" counts as arrived; null, "0", any other text or a non-String
		// value such as Integer 1 all show 未到.
		stateText.setText("1".equals(item.get("state")) ? "已到" : "未到");
		// The selected flag lets the layout style arrived rows differently from the same TextView.
		stateText.setSelected("1".equals(item.get("state")));
		checkBox.setVisibility(editMode ? View.VISIBLE : View.GONE);
		checkBox.setChecked(isSelected(item));
		// 点击整行切换选中，选择框本身不接收点击
		checkBox.setClickable(false);
		checkBox.setFocusable(false);
		return convertView;
	}

	private static boolean isSelected(HashMap<String, Object> item) {
		// A missing key, null or any non-Boolean value counts as not selected.
		return Boolean.TRUE.equals(item.get(KEY_SELECTED));
	}

	/**
	 * 切换一行的选中状态
	 */
	public void toggleSelection(int position) {
		// Out-of-range positions are ignored, so a stale click after the list shrank does nothing.
		if (position >= 0 && position < dataList.size()) {
			HashMap<String, Object> item = dataList.get(position);
			item.put(KEY_SELECTED, !isSelected(item));
			notifyDataSetChanged();
		}
	}

	public int getSelectedCount() {
		int count = 0;
		for (HashMap<String, Object> item : dataList) {
			if (isSelected(item)) {
				count++;
			}
		}
		return count;
	}

	/**
	 * 进入或退出编辑状态，都清除选中
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
		// Rows are cleared even when editMode does not change.
		for (HashMap<String, Object> item : dataList) {
			item.put(KEY_SELECTED, false);
		}
		notifyDataSetChanged();
	}

	public void setSelectAll(boolean select) {
		for (HashMap<String, Object> item : dataList) {
			item.put(KEY_SELECTED, select);
		}
		notifyDataSetChanged();
	}

	/**
	 * 选中的行都设为这个状态
	 */
	public void setSelectedState(String state) {
		// Only selected rows change, and their selection is kept, so getSelectedCount returns the
		// same number afterwards.
		for (HashMap<String, Object> item : dataList) {
			if (isSelected(item)) {
				item.put("state", state);
			}
		}
		notifyDataSetChanged();
	}
}
