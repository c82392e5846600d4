/*
 * Shows a menu as an expandable list in which each group is one day map and every group has five
 * children, one per entry of mealNames in fixed order. Child rows read the meal text from the day
 * map and draw the date block on the first meal only. In read-only mode they highlight today; in
 * editable mode they show an add icon whose click posts the day and meal indices to the handler.
 * Group headers are plain inflated layouts, and all per-day content lives in the child rows.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.Vector;

public class FoodMenuAdapter extends BaseExpandableListAdapter {

	/**
	 * Each map is one day, with the keys breakfast, breakfastAf, lunch, lunchAf, dinner, dayWord
	 * and dayTime.
	 */
	private Vector<HashMap<String, Object>> dataList;

	private Context context;
	/**
	 * setEditable does not notify the list, so a change takes effect on the next bind of each row.
	 */
	private boolean editable = false;
	/**
	 * mealNames and icons are indexed by childPosition, so each must keep five entries to match
	 * getChildrenCount.
	 */
	private String[] mealNames = { "早餐", "早加餐", "午餐", "午加餐", "晚餐" };

	private int[] icons = { R.drawable.utility_icon_food1,
			R.drawable.utility_icon_food2, R.drawable.utility_icon_food3,
			R.drawable.utility_icon_food4, R.drawable.utility_icon_food5 };
	/**
	 * Optional; FoodMenuClickListener skips posting when it is null.
	 */
	Handler handler;

	public FoodMenuAdapter(Context context,
			Vector<HashMap<String, Object>> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
	}

	public void setEditable(boolean editable) {
		this.editable = editable;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/**
	 * Swaps the data without calling notifyDataSetChanged. data must be non-null because its size
	 * is logged first.
	 */
	public void setData(Vector<HashMap<String, Object>> data) {
		AppUtils.logDebug("mLists setData==" + data.size());
		this.dataList = data;
	}

	/**
	 * Unlike getChildrenCount, this has no null check, so dataList must be set.
	 */
	@Override
	public int getGroupCount() {
		AppUtils.logDebug("mLists getGroupCount==" + dataList.size());
		return dataList.size();
	}

	/**
	 * Returns 5 for every group once there is at least one day, and 0 for a null or empty list;
	 * the count never depends on which keys the day map holds.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// every day always shows all five meals
		if (dataList != null && dataList.size() > 0) {
			return 5;
		}
		return 0;
	}

	/**
	 * Both getGroup and getChild return the whole day map, and the ids are the plain positions.
	 */
	@Override
	public Object getGroup(int groupPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return dataList.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new header is inflated on every call without reusing convertView; it carries no
		// per-day data.
		convertView = LayoutInflater.from(context).inflate(
				R.layout.utility_menu_group, null);
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		// Recycled rows reuse their FoodViewHolder tag, so the lookups run once per inflated view.
		FoodViewHolder holder = null;
		if (convertView == null) {

			convertView = LayoutInflater.from(context).inflate(
					R.layout.school_food_child, parent, false);

			holder = new FoodViewHolder();
			holder.addIcon = ((ImageView) convertView
					.findViewById(R.id.add_icon));
			holder.itemIcon = ((ImageView) convertView
					.findViewById(R.id.item_icon));
			holder.titleText = ((TextView) convertView
					.findViewById(R.id.common_item_title));
			holder.contentText = ((TextView) convertView
					.findViewById(R.id.common_item_content));

			holder.dateLayout = ((LinearLayout) convertView
					.findViewById(R.id.date_view));
			holder.contentLayout = ((RelativeLayout) convertView
					.findViewById(R.id.content_view));
			holder.dividerView = convertView.findViewById(R.id.line);
			holder.groupLayout = ((LinearLayout) convertView
					.findViewById(R.id.group_view));
			holder.dayText = ((TextView) convertView
					.findViewById(R.id.date_day));
			holder.weekText = ((TextView) convertView
					.findViewById(R.id.date_week));
			holder.monthText = ((TextView) convertView
					.findViewById(R.id.date_month));

			convertView.setTag(holder);
		} else {
			holder = (FoodViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = dataList.get(groupPosition);

		// Each meal text passes through CommonData.orPlaceholder with the editable flag before it
		// is displayed.
		String breakfast = CommonData.orPlaceholder((String) map.get("breakfast"),editable);
		String breakfastAf = CommonData.orPlaceholder((String) map.get("breakfastAf"),editable);
		String lunch = CommonData.orPlaceholder((String) map.get("lunch"),editable);
		String lunchAf = CommonData.orPlaceholder((String) map.get("lunchAf"),editable);
		String dinner = CommonData.orPlaceholder((String) map.get("dinner"),editable);

		// This is reset first because rows are recycled. INVISIBLE, unlike GONE, keeps the date
		// column's space, so every meal row keeps the same layout.
		holder.dateLayout.setVisibility(View.INVISIBLE);

		if (childPosition == 0) {
			holder.dateLayout.setVisibility(View.VISIBLE);
			holder.contentText.setText(breakfast);
		} else if (childPosition == 1) {
			holder.contentText.setText(breakfastAf);
		} else if (childPosition == 2) {
			holder.contentText.setText(lunch);
		} else if (childPosition == 3) {
			holder.contentText.setText(lunchAf);
		} else if(childPosition == 4){
			holder.contentText.setText(dinner);
		}

		// For example, childPosition 2 selects mealNames[2], icons[2] and the lunch text, keeping
		// title, icon and content on the same meal.
		holder.titleText.setText(mealNames[childPosition]);
		holder.itemIcon.setImageResource(icons[childPosition]);

		String groupText = (String) map.get("dayWord");
		String timeString = (String) map.get("dayTime");

		holder.weekText.setText(groupText);
		int subIndex = -1;
		// dayTime is split at its last hyphen: for "a-b-c" the day text is "c" and the month text
		// is "a-b". A value with no hyphen makes substring(0, -1) throw.
		if (!TextUtils.isEmpty(timeString)) {
			subIndex = timeString.lastIndexOf("-");
			holder.dayText.setText(timeString.substring(subIndex + 1));
			holder.monthText.setText(timeString.substring(0, subIndex));
		}

		// Today is matched by string equality with AppUtils.getToday(), so dayTime must use the
		// same format.
		if (!editable) {
			// highlight today's entry
			if (AppUtils.getToday().equals(timeString)) {
				holder.groupLayout.setBackgroundColor(context.getResources()
						.getColor(R.color.day_color));
			} else {
				holder.groupLayout.setBackgroundColor(context.getResources()
						.getColor(R.color.white));

			}
		}

		if (editable) {
			holder.addIcon.setVisibility(View.VISIBLE);
			// A new listener on every bind carries this row's group and child indices.
			holder.addIcon.setOnClickListener(new FoodMenuClickListener(this,
					groupPosition, childPosition));
		} else {
			holder.addIcon.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are selectable, so the list's own child-click callbacks fire too.
		return true;
	}

	class FoodViewHolder {
		ImageView addIcon;
		ImageView itemIcon;
		TextView titleText;
		TextView contentText;
		LinearLayout dateLayout;
		TextView dayText;
		TextView weekText;
		TextView monthText;
		LinearLayout groupLayout;
		RelativeLayout contentLayout;
		View dividerView;
	}

}
