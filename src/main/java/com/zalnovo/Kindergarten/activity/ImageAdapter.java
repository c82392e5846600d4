/*
 * Adapter for a growth record's images. Each row loads its "imagePath" through ImageLoader; once
 * the bitmap arrives, the ImageView is resized with params the activity builds from the bitmap's
 * width and height.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import java.util.HashMap;
import java.util.List;

/**
 * 成长记录详情的图片列表：每张图片占满一行，高度按图片比例
 */
class ImageAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final BabyGrowthDetailActivity activity;

	ImageAdapter(BabyGrowthDetailActivity activity, Context context, int layoutId,
			List<HashMap<String, Object>> items) {
		super(context, layoutId, items);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		// Rows without an item are left untouched.
		if (hasItem) {
			// Declared final so the anonymous listener can use it; it is the view from this bind,
			// not the view passed to onLoadingComplete.
			final ImageView imageView = holder.getView(R.id.image);
			String url = CommonUtils2.getImageUrl(false, (String) item.get("imagePath"));
			ImageLoader.getInstance().displayImage(url, imageView, activity.options,
					new SimpleImageLoadingListener() {
						@Override
						public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
							// A null bitmap or zero width skips resizing and keeps the layout's
							// own size. A 1080×720 bitmap passes 1080 and 720 to
							// imageLayoutParams.
							if (bitmap != null && bitmap.getWidth() > 0) {
								imageView.setLayoutParams(activity.imageLayoutParams(bitmap.getWidth(),
										bitmap.getHeight()));
							}
						}
					});
		}
	}
}
