/*
 * Shows one course entry per day, each item a map with dayWord, dayTime and content, rendering the
 * weekday, a month and day split out of dayTime, and the day's content text. A shared course name
 * and an edit flag are set on the adapter. In edit mode each row swaps its text view for an
 * EditText whose CourseTextWatcher writes edits back into the same map, so getItems returns the
 * edited data. Each row's EditText is tagged with the position it currently shows, and the row
 * matching today's date gets a distinct background.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

public class CourseAdapter extends BaseAdapter {

	public Vector<HashMap<String, Object>> items;
	private Context context;
	private LayoutInflater inflater;

	private String courseName;
	private boolean editMode = false;

	/**
	 * 构造方法
	 */
	public CourseAdapter(Context context, Vector<HashMap<String, Object>> items) {
		super();
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	/**
	 * The same course name is set on every row, but courseView is visible only in edit mode.
	 */
	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public void setEditMode(boolean edit) {
		this.editMode = edit;
	}

	public Vector<HashMap<String, Object>> getItems() {
		return items;
	}

	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Keeps the same Vector object, so anything holding it, including the watchers that read
	 * owner.items, sees the new content; passing that same vector as the argument empties it,
	 * since clear runs before addAll.
	 */
	public void replaceItems(Vector<HashMap<String, Object>> items) {
		this.items.clear();
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * 动态获取列表长度
	 */
	@Override
	public int getCount() {
		return items != null && items.size() > 0 ? items.size() : 0;
	}

	/**
	 * 获取对应item
	 */
	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * 获取对应item的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CourseViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.school_course_child, parent,
					false);
			holder = new CourseViewHolder();
			holder.courseView = (TextView) convertView
					.findViewById(R.id.course_class);
			holder.weekView = (TextView) convertView
					.findViewById(R.id.date_week);
			holder.monthView = (TextView) convertView
					.findViewById(R.id.date_month);
			holder.dayView = (TextView) convertView.findViewById(R.id.date_day);
			holder.contentView = (TextView) convertView
					.findViewById(R.id.common_item_content);
			holder.editText = (EditText) convertView
					.findViewById(R.id.edit_content);
			holder.groupView = (LinearLayout) convertView
					.findViewById(R.id.group_view);

			holder.editText.addTextChangedListener(new CourseTextWatcher(this, holder));
			// The watcher is attached only when the row is inflated; re-tagging with the current
			// position makes that one watcher write to whichever item the row shows.
			holder.editText.setTag(position);
			convertView.setTag(holder);
		} else {
			holder = (CourseViewHolder) convertView.getTag();
			// Without this re-tag a recycled row's watcher would store edits into the item the row
			// showed before.
			holder.editText.setTag(position);
		}
		Map<String, Object> data = items.get(position);
		holder.courseView.setText(this.courseName);
		String dayWord = (String) data.get("dayWord");
		String dayString = (String) data.get("dayTime");
		holder.weekView.setText(dayWord);

		// split the date at its last '-' into month part and day part
		if (!TextUtils.isEmpty(dayString)) {
			// For "05-07" the index is 2, giving month "05" and day "07"; with no '-' the index is
			// -1, substring(0, -1) throws and is caught, so neither date view is set for that row.
			int index = dayString.lastIndexOf("-");
			try {
				String dayTimeString = dayString.substring(index + 1);
				String monthString = dayString.substring(0, index);
				if (!TextUtils.isEmpty(dayTimeString)) {
					holder.dayView.setText(dayTimeString);
				}
				if (!TextUtils.isEmpty(monthString)) {
					holder.monthView.setText(monthString);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		String nowString = AppUtils.getToday();
		// Highlighted only when dayTime equals AppUtils.getToday() exactly, so both strings must
		// use the same format.
		if (nowString.equals(dayString)) {
			holder.groupView.setBackgroundColor(context.getResources()
					.getColor(R.color.day_color));
		} else {
			holder.groupView.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
		}
		// editMode is read only while binding, so a change shows once rows are bound again.
		if (editMode) {
			holder.contentView.setVisibility(View.GONE);
			holder.editText.setVisibility(View.VISIBLE);
			holder.courseView.setVisibility(View.VISIBLE);
		} else {
			holder.contentView.setVisibility(View.VISIBLE);
			holder.editText.setVisibility(View.GONE);
			holder.courseView.setVisibility(View.GONE);
		}
		String content = (String) items.get(position).get("content");
		// Null or empty content displays 无 in read mode.
		if (TextUtils.isEmpty(content)) {
			holder.contentView.setText("无");
		} else {
			holder.contentView.setText(content);
		}
		// Runs after the position tag is set, because setText fires the watcher, which stores the
		// text back into the item at the tagged position.
		holder.editText.setText(content);

		return convertView;
	}

	class CourseViewHolder {
		TextView weekView;
		TextView dayView;
		TextView monthView;
		TextView contentView;
		TextView courseView;
		EditText editText;
		LinearLayout groupView;
	}
}
