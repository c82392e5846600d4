/*
 * Pages full-screen through a copy of the passed image paths, with the title "n/total". When the
 * mode extra is "1", the top-bar delete button removes the current image. Back, the left top-bar
 * button, and deleting the last image all finish with RESULT_OK and the remaining list under
 * gallery_lists. current mirrors the pager position and must stay inside images for updateTitle
 * and deleteCurrent.
 */
package com.zalnovo.Kindergarten.multi.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.BaseActivity;

import java.util.ArrayList;

/**
 * 已选图片的大图预览：左右滑动查看，position为"1"时可以删除当前图片。
 * 参数 gallery_lists（图片路径列表）、ID（开始显示的序号）；
 * 返回时结果 gallery_lists 为删除后剩下的图片。
 */
public class GalleryActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

	public static final String EXTRA_LIST = "gallery_lists";
	public static final String EXTRA_INDEX = "ID";
	public static final String EXTRA_MODE = "position";

	private ViewPager viewPager;
	private GalleryAdapter adapter;
	private ArrayList<String> images;
	private boolean deletable;
	private int current;
	private DisplayImageOptions options;

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.gallery_view);
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		Object list = intent.getSerializableExtra(EXTRA_LIST);
		// A copy, so deletions never change the list in the caller's Intent. A missing or
		// non-ArrayList extra gives an empty list.
		images = list instanceof ArrayList ? new ArrayList<String>((ArrayList<String>) list)
				: new ArrayList<String>();
		// Only the exact string "1" enables deleting; a missing or different value leaves it off.
		deletable = "1".equals(intent.getStringExtra(EXTRA_MODE));
		current = intent.getIntExtra(EXTRA_INDEX, 0);
		// An out-of-range start index, such as 5 with 3 images, falls back to the first image.
		if (current < 0 || current >= images.size()) {
			current = 0;
		}
		if (deletable) {
			setRightView("删除", -1);
		}
		// The memory cache keeps pages swiped back to from reloading. considerExifParams applies
		// the photo's EXIF orientation.
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.considerExifParams(true).build();

		viewPager = (ViewPager) findViewById(R.id.gallery_pager);
		adapter = new GalleryAdapter();
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(this);
		// Called after setAdapter so that the pager knows the page count when it moves to current.
		viewPager.setCurrentItem(current);
		updateTitle();
	}

	private void updateTitle() {
		// Example: current 0 of 3 images shows "1/3"; an empty list shows an empty title.
		setTitle(images.isEmpty() ? "" : (current + 1) + "/" + images.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.topBar_left_layout:
			// The left top-bar button returns the list just as back does, so deletions reach the
			// caller.
			finishWithResult();
			break;
		case R.id.topBar_right_layout:
			deleteCurrent();
			break;
		default:
			super.onClick(v);
			break;
		}
	}

	/**
	 * 删除当前图片；删完最后一张时直接返回
	 */
	private void deleteCurrent() {
		// Ignores a delete in view-only mode or when nothing is left.
		if (!deletable || images.isEmpty()) {
			return;
		}
		// Example: removing index 2 of 3 leaves 2 images, and current is then clamped from 2 to 1
		// below.
		images.remove(current);
		if (images.isEmpty()) {
			finishWithResult();
			return;
		}
		if (current >= images.size()) {
			current = images.size() - 1;
		}
		// Because getItemPosition returns POSITION_NONE, this rebuilds every page and the removed
		// image disappears.
		adapter.notifyDataSetChanged();
		// No smooth scroll after a deletion. onPageSelected may not fire when the position is
		// unchanged, so the title is refreshed explicitly.
		viewPager.setCurrentItem(current, false);
		updateTitle();
	}

	private void finishWithResult() {
		Intent data = new Intent();
		data.putExtra(EXTRA_LIST, images);
		// RESULT_OK is set even with no deletions, so the caller always gets the current list
		// back.
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed so that the list is returned with RESULT_OK instead of the default
		// cancel.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishWithResult();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onPageSelected(int position) {
		// Keeps current in step with swipes so that delete removes the visible image.
		current = position;
		updateTitle();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	class GalleryAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView per page; it is also the page's key object, which is what
			// isViewFromObject compares.
			ImageView imageView = new ImageView(GalleryActivity.this);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			String path = images.get(position);
			// 本地路径加 file:// ，其它（http://、drawable://）原样交给图片加载
			String uri = path.startsWith("/") ? "file://" + path : path;
			ImageLoader.getInstance().displayImage(uri, imageView, options);
			container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the same view that instantiateItem added and returned as the key.
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// 删除后重建所有页面
			return POSITION_NONE;
		}
	}
}
