/*
 * Lays out a grid of square images whose side is derived from the screen width, or set directly
 * with setItemWidth. Each item is a map; the image path is read from it under imageKey, converted
 * with CommonData.toBigOrSmallUrl and loaded with a placeholder. Every bound cell gets the same
 * shared LayoutParams instance.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class ImageGridAdapter extends BaseAdapter {
	private Context context;
	private RelativeLayout.LayoutParams layoutParams;
	private Vector<HashMap<String, Object>> items;
	/**
	 * Cell side in pixels; public so callers can read the computed size.
	 */
	public int itemSize = 0;
	private DisplayImageOptions options;
	private String imageKey = "imagePath";

	public void initOptions() {
		options = ImageLoaderHelper.with(context).
        placeholderOptions(R.drawable.wonderful_default_icon);
	}

	public ImageGridAdapter(Context context,
			Vector<HashMap<String, Object>> items) {
		this.items = items;
		this.context = context;
		initOptions();
		Resources res = context.getResources();
		float dp_portrait = res.getDimension(R.dimen.common_portrait_size);
		float dp_margin = res.getDimension(R.dimen.common_margin);
		float dp_more = res.getDimension(R.dimen.wonderful_more_size);
		float dp_scrollTop = res.getDimension(R.dimen.common_top);
		// Space taken outside the three columns: three margins, one portrait size, one more size
		// and two top offsets. getDimension returns pixels, so with margin 10, portrait 50, more
		// 40 and top 20 this is 160.
		float margin = dp_margin * 3 + dp_portrait + dp_more + dp_scrollTop * 2;

		AppUtils.logDebug("margin===" + margin);
		int screenWidth = AppUtils.getScreenWidth(context);
		// The margin is truncated to int before subtracting; on a 1080-pixel-wide screen with the
		// margin above, (1080 - 160) / 3 gives 306.
		itemSize = (screenWidth - (int) (margin)) / 3;
		layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
	}

	/**
	 * Affects cells only as they are bound after the call, because getView applies layoutParams on
	 * each bind.
	 */
	public void setItemWidth(int width) {
		itemSize = width;
		layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
	}

	/**
	 * Changes the map key read for each image path; the default key is imagePath.
	 */
	public void setImageKey(String key) {
		imageKey = key;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GridViewHolder holder;

		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.gridview_item, null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.grid_imageview);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		holder.image.setLayoutParams(layoutParams);

		HashMap<String, Object> imageMap = items.get(position);
		String imagePath = (String) imageMap.get(imageKey);
		if (!TextUtils.isEmpty(imagePath)) {
			String imageUrl = CommonData.toBigOrSmallUrl(false, imagePath);
			ImageLoaderHelper.with(context)
			.display(imageUrl, holder.image, options);
		} else {
			// An empty path still goes through the loader, with a null URI, so a reused cell does
			// not keep the previous item's image.
			ImageLoaderHelper.with(context).display(null, holder.image, options);
		}

		return convertView;
	}

	private class GridViewHolder {
		ImageView image;
	}

}
