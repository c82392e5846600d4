/*
 * A HorizontalScrollView holding one horizontal LinearLayout. setView clears the row and adds one
 * square ImageView per url, and the given ImageLoaderHelper fills each one.
 */
package com.zalnovo.Kindergarten.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.List;

/**
 * 横向滚动的图片行：每张图一个60dp的方块，从左到右排列。
 */
public class HorizontalListView extends HorizontalScrollView {
	private final LinearLayout container;

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		container = new LinearLayout(context);
		container.setOrientation(LinearLayout.HORIZONTAL);
		// A scroll view takes a single child, so every image goes into this container.
		addView(container, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * 显示图片，替换之前的全部图片
	 *
	 * @param imageLoader loads each url with its placeholder
	 */
	public void setView(Context context, ImageLoaderHelper imageLoader, List<String> urls) {
		container.removeAllViews();
		// A null url list leaves the row empty.
		if (urls == null) {
			return;
		}
		float density = getResources().getDisplayMetrics().density;
		// 60dp and 5dp in pixels, e.g. 180 and 15 at density 3.
		int size = (int) (60 * density);
		int gap = (int) (5 * density);
		for (int i = 0; i < urls.size(); i++) {
			ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
			// The gap goes only between images, none before the first, so three images span 3 × 60
			// + 2 × 5 = 190dp.
			if (i > 0) {
				params.leftMargin = gap;
			}
			container.addView(imageView, params);
			imageLoader.showImage(urls.get(i), imageView);
		}
		// Returns to the start so a new set isn't shown from the old scroll position.
		scrollTo(0, 0);
	}
}
