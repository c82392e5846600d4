/*
 * Supplies a pager with a fixed sequence of five drawable splash images. instantiateItem inflates
 * each page on demand and destroyItem removes it from the container. The returned page view is the
 * key object the pager matches in isViewFromObject. The page count comes from the drawable array
 * alone, not from the items passed to setItems. Nothing is saved or restored across state
 * restoration.
 */
package com.zalnovo.Kindergarten.adapter;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.config.PrefsManager;

import java.util.HashMap;
import java.util.Vector;

public class SplashPagerAdapter extends PagerAdapter {
	private Vector<HashMap<String, Object>> items;
	private Activity activity;
	private LayoutInflater inflater;
	public PrefsManager cacheManager;
	private boolean flag = false;
	private int[] splashImages = new int[] { R.drawable.splash_bg1, R.drawable.splash_bg2, R.drawable.splash_bg3, R.drawable.splash_bg4, R.drawable.splash_bg5 };
	
	public SplashPagerAdapter(Activity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from(activity);
		//配置信息
		cacheManager = PrefsManager.getInstance(activity);
	}
	
	/**
	 * 设置标志位
	 * @param flag
	 */
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	
	/**
	 * 设置数据
	 * @param items
	 */
	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return splashImages.length;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View imageLayout = inflater.inflate(R.layout.viewpager_item, container, false);
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		ImageLoader.getInstance().displayImage("drawable://" + splashImages[position], imageView);
		// The page is added at index 0; the pager finds pages by the returned view, not by child
		// order.
		container.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {}

	@Override
	public Parcelable saveState() {
		return null;
	}
	
}
