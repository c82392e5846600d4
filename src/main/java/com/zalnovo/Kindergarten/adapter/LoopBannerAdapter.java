/*
 * Supplies banner pages of full-size, center-cropped images from maps with an imagePath entry, on
 * top of LoopPagerAdapter. With looping on, the page count becomes Integer.MAX_VALUE and each page
 * position is reduced modulo the item count; with it off, positions map one to one. Tapping a page
 * opens the image pager over all banner paths through LoopItemClickListener.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.autoviewpager.LoopPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class LoopBannerAdapter extends LoopPagerAdapter {

	Context context;
	private DisplayImageOptions options;
	private Vector<HashMap<String, Object>> items;
	private ViewGroup.LayoutParams layoutParams;
	private boolean looping;
	private int realCount;

	public void initOptions() {
		options = ImageLoaderHelper.with(context)
				.placeholderOptions(R.drawable.wonderful_default_icon);
	}

	public LoopBannerAdapter(Context context,
			Vector<HashMap<String, Object>> data) {
		super();
		this.context = context;
		this.items = data;
		// realCount is fixed here. getRealPosition reads the current size of data, so later size
		// changes reach it; looping over empty data still divides by zero.
		realCount = data.size();
		this.looping = false;
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		initOptions();
	}

	@Override
	public int getCount() {
		// Integer.MAX_VALUE while looping, so the pager can keep scrolling in one direction.
		return looping ? Integer.MAX_VALUE : items.size();
	}

	private int getRealPosition(int position) {
		// With 3 items and looping on, page 7 maps to item 1; with looping off the position is
		// used as is.
		return looping ? position % items.size() : position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup container) {
		BannerViewHolder holder;
		if (convertView == null) {
			holder = new BannerViewHolder();
			ImageView imageView = new ImageView(context);
			convertView = imageView;
			holder.image = imageView;
			holder.image.setLayoutParams(layoutParams);
			holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			convertView.setTag(holder);
		} else {
			holder = (BannerViewHolder) convertView.getTag();
		}

		// The launcher icon is set first so a reused view does not show the previous page's image
		// while loading or when the path is empty.
		holder.image.setImageResource(R.drawable.ic_launcher);
		String smallImage = (String) items.get(getRealPosition(position))
				.get("imagePath");

		if (!TextUtils.isEmpty(smallImage)) {
			String imageUrl = CommonData.toBigOrSmallUrl(true, smallImage);
			ImageLoader.getInstance().displayImage(imageUrl, holder.image, options, null);
		}

		// The listener receives the pager position as passed in, not the reduced item index.
		holder.image.setOnClickListener(new LoopItemClickListener(this, position));
		return convertView;
	}

	public boolean isLooping() {
		return looping;
	}

	/**
	 * Returns this so the call can be chained after the constructor.
	 */
	public LoopBannerAdapter setLooping(boolean looping) {
		this.looping = looping;
		return this;
	}

	/**
	 * Collects the raw imagePath values in item order, without the URL conversion used for
	 * display.
	 */
	public ArrayList<String> getImageUrls() {
		ArrayList<String> urls = new ArrayList<String>();
		for(int i = 0; i<items.size(); i++) {
			urls.add((String) items.get(i).get("imagePath"));
		}
		return urls;
	}
	
	private static class BannerViewHolder {
		ImageView image;
	}
}
