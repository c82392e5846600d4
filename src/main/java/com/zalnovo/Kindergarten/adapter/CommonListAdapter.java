/*
 * A general settings-style list adapter. Each row has a title, optional content, optional icon and
 * divider lines, all driven by keys present in each entry map. Callers can switch to another row
 * layout with setLayoutResId before rows are created. Because that layout may lack some child ids,
 * most bindings check the looked-up view for null first. Two more switches change the output:
 * setContentOverride puts fixed text into rows whose title contains a given word, and
 * setHighlightTitle colors the titles.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;

import java.util.HashMap;
import java.util.Vector;

public class CommonListAdapter extends BaseAdapter {
	private Vector<HashMap<String, Object>> data;
	private Context context;

	/**
	 * -1 means use common_list_item. It only affects rows inflated after it is set, since recycled
	 * rows keep their layout.
	 */
	private int layoutResId = -1;
	/**
	 * null turns the override off. A non-null value is shown as content on matching rows, even
	 * when the entry has no "content" key.
	 */
	private String contentOverride = null;
	private boolean highlightTitle = false;

	public void setContentOverride(String content) {
		contentOverride = content;
	}

	public void setData(Vector<HashMap<String, Object>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	public void setHighlightTitle(boolean highlight) {
		highlightTitle = highlight;
	}

	public CommonListAdapter(Context conxt,
			Vector<HashMap<String, Object>> theDdata) {
		this.data = theDdata;
		this.context = conxt;
	}

	public void setLayoutResId(int id) {
		layoutResId = id;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommonListViewHolder viewHolder;
		if (convertView == null) {
			if (layoutResId != -1) {
				convertView = LayoutInflater.from(context).inflate(
						layoutResId, parent, false);
			} else {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.common_list_item, parent, false);
			}

			viewHolder = new CommonListViewHolder();
			// A custom layout may lack any of these ids, which leaves the holder field null.
			viewHolder.titleView = (TextView) convertView.findViewById(R.id.common_item_title);
			viewHolder.contentView = (TextView) convertView.findViewById(R.id.common_item_content);
			viewHolder.arrowView = (ImageView) convertView.findViewById(R.id.common_item_right);
			viewHolder.iconView = (ImageView) convertView.findViewById(R.id.portrait_icon);
			viewHolder.dividerLayout = (RelativeLayout) convertView.findViewById(R.id.divider_view);
			viewHolder.firstDividerLayout = (RelativeLayout)convertView.findViewById(R.id.divider_first);
			viewHolder.lineView = convertView.findViewById(R.id.line);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommonListViewHolder) convertView.getTag();
		}

		HashMap<String, Object> entry = data.get(position);
		
		String title = (String) entry.get("title");
		viewHolder.titleView.setText(title);

		if (viewHolder.contentView != null) {
			// Visibility is keyed on the presence of "content", not on its value, so a null value
			// still shows an empty view.
			if (entry.containsKey("content")) {
				viewHolder.contentView.setText((String) entry.get("content"));
				viewHolder.contentView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.contentView.setVisibility(View.GONE);
			}
		}
		
	   if( contentOverride != null){
	        // Only rows whose title contains the given word get the override text. Other rows keep
	        // their own content binding from above.
	        if( title.contains("版本") ){
	        	viewHolder.contentView.setText( contentOverride );
	        	viewHolder.contentView.setVisibility(View.VISIBLE);
	        }
	      }

		// A row with a "divider" key of 0 shows the divider block and hides the line, and any
		// other value does the reverse. For example, divider 1 hides the block and shows the line.
		if (entry.containsKey("divider")) {
			if (((Integer) entry.get("divider")) == 0) {
				if (viewHolder.dividerLayout != null) viewHolder.dividerLayout.setVisibility(View.VISIBLE);
				if (viewHolder.lineView != null) viewHolder.lineView.setVisibility(View.GONE);
			} else {
				if (viewHolder.dividerLayout != null) viewHolder.dividerLayout.setVisibility(View.GONE);
				if (viewHolder.lineView != null) viewHolder.lineView.setVisibility(View.VISIBLE);
			}

			// Only position 0 shows the first-row divider, and the else branch resets it on
			// recycled rows.
			if (viewHolder.firstDividerLayout == null) {
				// The layout has no first-row divider.
			} else if ( position == 0 ) {
				viewHolder.firstDividerLayout.setVisibility(View.VISIBLE);
			} else {
				viewHolder.firstDividerLayout.setVisibility(View.GONE);
			}
		} else if (viewHolder.lineView != null) {
			// Without a "divider" key the line hides only on the last row, so the list has no
			// trailing line.
			if( position == (getCount() -1)){
				viewHolder.lineView.setVisibility(View.GONE);
			}else{
				viewHolder.lineView.setVisibility(View.VISIBLE);
			}
		}

		if (entry.containsKey("icon") && viewHolder.iconView != null) {
			int id = (Integer) entry.get("icon");
			viewHolder.iconView.setImageResource(id);
			
			ImageLoader.getInstance().displayImage("drawable://" + id, viewHolder.iconView);
			viewHolder.iconView.setVisibility(View.VISIBLE);
		} else if (viewHolder.iconView != null) {
			viewHolder.iconView.setVisibility(View.GONE);
		}
		
		// When highlighting, every title turns red except the last row's, which is set to gray.
		// For example, with 3 rows, positions 0 and 1 are red and position 2 is gray.
		if (highlightTitle) {
			viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.red));
			if( position == data.size() - 1){
				viewHolder.titleView.setTextColor(context.getResources().getColor(R.color.gray_normal));
			}
		}

		return convertView;
	}

	class CommonListViewHolder {
		TextView titleView;
		TextView contentView;
		ImageView iconView;
		ImageView arrowView;
		View lineView;
		RelativeLayout dividerLayout;
		RelativeLayout firstDividerLayout;
	}

}
