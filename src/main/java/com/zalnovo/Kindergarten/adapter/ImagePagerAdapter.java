/*
 * Pages through images given as maps with a url entry; each page is inflated from a layout holding
 * an image and a loading spinner. instantiateItem converts the url with CommonData.toBigOrSmallUrl
 * and adds the page to the container. It starts the load with a ProgressImageListener that shows
 * the spinner while loading. destroyItem removes the page again, and no paging state is saved or
 * restored.
 */
package com.zalnovo.Kindergarten.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class ImagePagerAdapter extends PagerAdapter {

	private DisplayImageOptions options;
	private LayoutInflater inflater;
	private Vector<HashMap<String, Object>> items;
	private Activity activity;
	
	public void initOptions() {
		options = ImageLoaderHelper.with(activity)
				.iconOptions(R.drawable.common_default_icon);
	}
	
	/**
	 * Swaps the list reference and notifies the pager so the page count and the pages refresh.
	 */
	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}
	
	public ImagePagerAdapter(Activity activity, Vector<HashMap<String, Object>> images){
		this.items = images;
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		initOptions();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view returned by instantiateItem, so it can be removed directly.
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		View imageLayout = inflater.inflate(R.layout.common_viewpager_item,
				view, false);
		assert imageLayout != null;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		final ProgressBar progressBar = (ProgressBar) imageLayout.findViewById(R.id.loading);

		String url = (String) items.get(position).get("url");
		AppUtils.logIndexed(position, "image==" + url);
		
		String imageUrl = CommonData.toBigOrSmallUrl(true, url);
		ImageLoader.getInstance().displayImage(imageUrl, imageView, options,
				new ProgressImageListener(this, progressBar));

		// The page view itself is returned as the page key, which is why isViewFromObject compares
		// the view with the object.
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	/**
	 * Returning null means nothing is saved, and restoreState ignores its input to match.
	 */
	@Override
	public Parcelable saveState() {
		return null;
	}

}
