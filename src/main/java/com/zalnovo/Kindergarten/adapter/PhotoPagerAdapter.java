/*
 * Pages through local image files given as plain paths, showing each in a PhotoView.
 * instantiateItem wraps the path as a file URI, tags the view with it and loads it through
 * ImageLoaderHelper, scaled for a 720 by 720 target. destroyItem removes the page, and no paging
 * state is saved or restored.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.photoview.PhotoView;

import java.util.ArrayList;

public class PhotoPagerAdapter extends PagerAdapter {

	private Context context;
	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private ArrayList<String> urls;

	/**
	 * Does not call notifyDataSetChanged, so the pager picks up the new list only after the caller
	 * notifies it.
	 */
	public void setUrls(ArrayList<String> urls) {
		this.urls = urls;
	}

	public PhotoPagerAdapter(Context context, ArrayList<String> urls) {
		this.context = context;
		this.urls = urls;
		inflater = LayoutInflater.from(context);
		initOptions();
	}

	public void initOptions() {
		options = ImageLoaderHelper.with(context)
				.iconOptions(R.drawable.icon_checked_null);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.viewpager_photo_item,
				view, false);
		assert imageLayout != null;
		PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.photoView);
		ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

		String url = urls.get(position);
		String imageUrl = toFileUri(url);
		AppUtils.logDebug("imageUrl==" + imageUrl);
		// The tag holds the full file URI that the view is loading.
		imageView.setTag(imageUrl);
		// Target size for decoding; the loader can downsample larger files toward 720 by 720 to
		// limit memory.
		ImageSize targetSize = new ImageSize(720, 720);
		ImageLoaderHelper.with(context)
		.displaySized(imageUrl, targetSize, imageView, options);

		// Added with match-parent width and height; the returned layout is the page key that
		// isViewFromObject compares.
		view.addView(imageLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}
	
	public String toFileUri(String path) {
		return ImageDownloader.Scheme.FILE.wrap(path);
	}

}
