/*
 * Binds a list of thread replies to rows built from circle_details_item, reusing recycled rows
 * through a tag-stored view holder. Each row gets a floor label computed from its position and a
 * head image. Only the row at position 2 shows an image block and host sign, and tapping that
 * image hands its url to ImageClickListener. The image display options are built once, from the
 * context, when the adapter is constructed. setData swaps the backing list and asks the list view
 * to redraw.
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.ImageUtils;

import java.util.HashMap;
import java.util.Vector;

public class CircleDetailsAdapter extends BaseAdapter {
	private Vector<HashMap<String, Object>> data;
	Context context;
	/**
	 * Offset added to position + 1 to build the floor label, so with the default of 1 the first
	 * row shows 2.
	 */
	private int floorBase = 1;
	private DisplayImageOptions displayOptions;
	
	/**
	 * Reads the context field, so it must run after context is assigned. The constructor calls it
	 * last for that reason.
	 */
	public void initDisplayOptions() {
		displayOptions = ImageLoaderHelper.getInstance(context).createDisplayOptions(R.drawable.common_default_icon);
	}
	
	public CircleDetailsAdapter(Context context, Vector<HashMap<String, Object>> data) {
		this.data = data;
		this.context = context;
		initDisplayOptions();
	}
	
	/**
	 * Replaces the whole list rather than copying it. Rows re-read it through getView after
	 * notifyDataSetChanged.
	 */
	public void setData( Vector<HashMap<String, Object>> thedata ) {
		data = thedata;
		notifyDataSetChanged();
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
		CircleDetailsViewHolder viewHolder;
		// Inflates the row and looks up its children only for a fresh row. A recycled row brings
		// its holder back through the tag set below.
		if( convertView == null ) {
			convertView = LayoutInflater.from(context).inflate(R.layout.circle_details_item, parent, false);
			viewHolder = new CircleDetailsViewHolder();
			viewHolder.nickNameView = (TextView)convertView.findViewById(R.id.tv_nick_name);
			viewHolder.hostSignView = (TextView)convertView.findViewById(R.id.circle_host_sign);
			viewHolder.replyHuifuView = (TextView)convertView.findViewById(R.id.tv_note_huifu);
			viewHolder.floorView = (TextView)convertView.findViewById(R.id.tv_floor);
			viewHolder.repliesLayout = (RelativeLayout)convertView.findViewById(R.id.replies_view);
			viewHolder.contentView = (TextView)convertView.findViewById(R.id.tv_note_content);
			viewHolder.timeView = (TextView)convertView.findViewById(R.id.tv_time_ago);
			viewHolder.replyNickNameView = (TextView)convertView.findViewById(R.id.tv_reply_nickname);
			viewHolder.replyFloorView = (TextView)convertView.findViewById(R.id.tv_reply_floor);
			viewHolder.replyContentView = (TextView)convertView.findViewById(R.id.tv_reply_content);
			viewHolder.dividerView = convertView.findViewById(R.id.line);
			viewHolder.headView = (ImageView)convertView.findViewById(R.id.circle_head_view);
			viewHolder.imageView = (ImageView)convertView.findViewById(R.id.circle_image);
			viewHolder.imageLayout = (RelativeLayout)convertView.findViewById(R.id.circle_image_view);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CircleDetailsViewHolder) convertView.getTag();
		}

		HashMap<String, Object> entry = data.get(position);
		// For example, position 0 with floorBase 1 gives 1 + 0 + 1 = 2 in front of the suffix.
		viewHolder.floorView.setText((floorBase + position + 1) + "楼");
		viewHolder.floorView.setVisibility(android.view.View.VISIBLE);
		ImageLoaderHelper.getInstance(context).displayImage("http://qq1234.org/uploads/allimg/140812/3_140812111538_16.jpg", viewHolder.headView, R.drawable.circle_default_header);
		
		// This branch needs the entry to hold Integer width and height and a String url. A missing
		// width or height makes the unboxing throw NullPointerException.
		if (position == 2) {
			viewHolder.imageLayout.setVisibility(View.VISIBLE);
			int width = (Integer)entry.get("width");
			int height = (Integer)entry.get("height");
			ImageUtils.scaleViewToRatio(context, viewHolder.imageView, width, height);
			String url = (String)entry.get("url");
			// The rewritten url is both loaded and handed to the click listener, so a tap opens
			// the same url that is displayed.
			url = CommonData.toBigOrSmallUrl(true, url);
			ImageLoader.getInstance().displayImage(url, viewHolder.imageView, displayOptions, null);
			// A new listener is made on every bind, so a recycled view never keeps the url of the
			// row it showed before.
			viewHolder.imageView.setOnClickListener(new ImageClickListener(this, url));
			viewHolder.hostSignView.setVisibility(View.VISIBLE);
		} else {
			// Hiding these on every other row stops a recycled view from the position-2 row
			// showing a stale image and sign.
			viewHolder.imageLayout.setVisibility(View.GONE);
			viewHolder.hostSignView.setVisibility(View.GONE);
		}
		
		// The last row hides its divider, and every other row shows it, because recycled views
		// keep whatever visibility they last had.
		if (position == getCount() -1) {
			viewHolder.dividerView.setVisibility(View.GONE);
		} else {
			viewHolder.dividerView.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	
	
	
	/**
	 * Caches the child views found once per inflated row, so rebinding skips findViewById.
	 */
	class CircleDetailsViewHolder{
		TextView nickNameView;
		TextView contentView;
		TextView replyHuifuView;
		TextView floorView;
		TextView timeView;
		TextView replyNickNameView;
		TextView replyFloorView;
		TextView replyContentView;
		TextView hostSignView;
		RelativeLayout repliesLayout;
		RelativeLayout imageLayout;
		View dividerView;
		private ImageView headView;
		private ImageView imageView;
	}

}
