/*
 * Backs a list of channel detail rows, each item a map whose classTitle, brief, rgb and imagePath
 * entries fill a title, a summary, the title colour and a thumbnail. Rows are inflated once and
 * their views cached in a holder stored as the row's tag. getView then rebinds every field for the
 * given position, including restoring the default title colour, since a recycled row still carries
 * the previous item's state. Thumbnails go through the shared Universal Image Loader instance with
 * options built once in the constructor.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.zalnovo.Kindergarten.R;

import java.util.HashMap;
import java.util.Vector;

public class ChannelDetailAdapter extends BaseAdapter {

	/**
	 * Public so callers can read the vector directly; setItems replaces it and redraws, while the
	 * constructor only stores it.
	 */
	public Vector<HashMap<String, Object>> items;
	private Context context;
	private LayoutInflater inflater;

	private DisplayImageOptions displayOptions;

	public void initDisplayOptions() {
		// Missing and failed images both fall back to icon_parenting1; images are cached on disk,
		// rotated per their EXIF data and stretched to exactly fill the ImageView.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.icon_parenting1)
				.showImageOnFail(R.drawable.icon_parenting1).cacheOnDisk(true).considerExifParams(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.build();
	}

	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * 构造方法
	 */
	public ChannelDetailAdapter(Context context,
			Vector<HashMap<String, Object>> items) {
		super();
		this.items = items;
		this.context = context;
		inflater = LayoutInflater.from(context);
		initDisplayOptions();
	}

	/**
	 * 动态获取列表长度
	 */
	@Override
	public int getCount() {
		// A null vector counts as empty, so the list shows no rows instead of failing.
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
		ChannelDetailViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.parenting_channel_detail_item, parent, false);
			holder = new ChannelDetailViewHolder();
			holder.contentView = (TextView) convertView
					.findViewById(R.id.datail_item_content);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.datail_item_title);
			// Captures the title's layout colours once, at inflation, so each bind can restore
			// them before an rgb value is applied.
			holder.defaultTitleColors = holder.titleView.getTextColors();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.datail_item_image);
			convertView.setTag(holder);
		} else {
			holder = (ChannelDetailViewHolder) convertView.getTag();
		}
		// Values are cast to String, so a non-string value under these keys throws
		// ClassCastException.
		String title = (String) items.get(position).get("classTitle");
		holder.titleView.setText(title);
		String content = (String) items.get(position).get("brief");
		holder.contentView.setText(content);

		// title colour given as "r,g,b"
		String rgbString = (String) items.get(position).get("rgb");
		// The colour applies only when rgb has exactly three comma-separated integers; for
		// example, "255,128,0" gives orange. Any other value leaves the layout's default colour.
		holder.titleView.setTextColor(holder.defaultTitleColors);
		if (!TextUtils.isEmpty(rgbString)) {
			String[] colArr = rgbString.split(",");
			// split drops trailing empty parts, so "1,2,3," still yields three parts and is
			// accepted, while "255,128" with two parts is skipped.
			if (colArr != null && colArr.length == 3) {
				try {
					int r = Integer.parseInt(colArr[0]);
					int g = Integer.parseInt(colArr[1]);
					int b = Integer.parseInt(colArr[2]);
					holder.titleView.setTextColor(Color.rgb(r, g, b));
				} catch (NumberFormatException e) {
					// A part with a space, as in "255, 128, 0", fails parseInt, so the title keeps
					// the default colour already set.
					e.printStackTrace();
				}
			}
		}

		String imageUrl = (String) items.get(position).get("imagePath");
		// With no URL the empty-URL placeholder from the display options is shown.
		if (!TextUtils.isEmpty(imageUrl)) {
			// The listener is null; the loader itself places the bitmap into holder.imageView.
			ImageLoader.getInstance().displayImage(imageUrl, holder.imageView, displayOptions,
					null);
		} else {
			ImageLoader.getInstance().displayImage(null, holder.imageView, displayOptions,
					null);
		}
		return convertView;
	}

	class ChannelDetailViewHolder {
		TextView titleView;
		ColorStateList defaultTitleColors;
		TextView contentView;
		ImageView imageView;
	}
}
