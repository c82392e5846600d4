/*
 * Binds a vector of maps to cells that show a portrait loaded from "headImg", a text label and a
 * cover overlay, and reuses inflated cells through BabyInfoViewHolder. Mode 0 labels every cell
 * with "name". Any other mode labels cells with "relation" and treats the last cell specially: it
 * shows an add icon and, when inviteMode is set, the invite string in place of that entry's
 * portrait and label. The cover overlay appears only on position 0 in mode 1.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class BabyInfoAdapter extends BaseAdapter {
    private Vector<HashMap<String, Object>> items;
    private Context context;
    private DisplayImageOptions portraitOptions;
    private int mode = 0;
    /**
     * Read by getView for the last cell in non-zero modes. Changing it through setInviteMode does
     * not refresh the list, so the new value applies only on the next bind.
     */
    public boolean inviteMode = false;
    
    public BabyInfoAdapter(Context context, Vector<HashMap<String, Object>> data, int mode) {
        this.items = data;
        this.context = context;
        this.mode = mode;
        initPortraitOptions();
    }
    
    public void setInviteMode(boolean mode) {
    	this.inviteMode = mode;
    }
    
    public void initPortraitOptions() {
    	portraitOptions = ImageLoaderHelper.getInstance(context).getOptions(R.drawable.common_portrait_default);
    }
	
	public void setItems(Vector<HashMap<String, Object>> data) {
		this.items = data;
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * For example, with mode 1 and four entries, positions 0 to 2 show their portrait and
	 * relation, and position 0 also shows the cover. Position 3 becomes the add or invite cell,
	 * depending on inviteMode.
	 */
	public View getView(final int position, View convertView, ViewGroup parent) {
		BabyInfoViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new BabyInfoViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.baby_info_item, null);
			viewHolder.portraitView = (ImageView) convertView
					.findViewById(R.id.baby_item_portrait);
			viewHolder.coverView = (ImageView) convertView
					.findViewById(R.id.baby_portrait_cover);
			viewHolder.nameView = (TextView) convertView
					.findViewById(R.id.baby_item_name);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BabyInfoViewHolder) convertView.getTag();
		}

		HashMap<String, Object> map = items.get(position);
		String url = (String)map.get("headImg");
		// 非 0 模式下最后一个位置为添加/邀请入口
		
		if(mode == 0) {
			ImageLoader.getInstance().displayImage(url, viewHolder.portraitView, portraitOptions, null);
			viewHolder.nameView.setText((String) map.get("name"));
			viewHolder.coverView.setVisibility(View.GONE);
		} else {
			if (position < getCount() - 1) {
				ImageLoader.getInstance().displayImage(url, viewHolder.portraitView, portraitOptions, null);
		        viewHolder.nameView.setText((String) map.get("relation"));
			} else {
				// The add icon is set first; when inviteMode is off, the entry's portrait load
				// that follows is displayed over it.
				viewHolder.portraitView.setImageResource(R.drawable.baby_icon_add);
				if(!inviteMode) {
					ImageLoader.getInstance().displayImage(url, viewHolder.portraitView, portraitOptions, null);
					viewHolder.nameView.setText((String) map.get("relation"));
				} else {
					ImageLoaderHelper.getInstance(context).displayImage("", viewHolder.portraitView, R.drawable.baby_icon_add);
					viewHolder.nameView.setText(context.getString(R.string.baby_info_invite));
					viewHolder.coverView.setVisibility(View.GONE);
				}
			}
		}
		// Cover visibility is set for every position here because a recycled cell may still have
		// the cover showing from position 0.
		if(position == 0) {
			if(mode == 1) {
				viewHolder.coverView.setVisibility(View.VISIBLE);
			} else {
				viewHolder.coverView.setVisibility(View.GONE);
			}
		} else {
			viewHolder.coverView.setVisibility(View.GONE);
		}
		return convertView;
	}

	
	class BabyInfoViewHolder {
		ImageView portraitView;
		ImageView coverView;
		TextView nameView;
	}
}
