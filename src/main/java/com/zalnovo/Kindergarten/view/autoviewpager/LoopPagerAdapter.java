package com.zalnovo.Kindergarten.view.autoviewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 复用页面View的PagerAdapter：移除的页面放回缓存，下一个新页面通过getView的convertView拿到它。
 * Subclasses give the count and build a page in getView, like a list adapter.
 */
public abstract class LoopPagerAdapter extends PagerAdapter {
	private final List<View> recycledViews = new ArrayList<View>();

	public LoopPagerAdapter() {
		super();
	}

	/**
	 * @param convertView a page view removed earlier, or null
	 */
	public abstract View getView(int position, View convertView, ViewGroup container);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View convertView = recycledViews.isEmpty() ? null : recycledViews.remove(recycledViews.size() - 1);
		View view = getView(position, convertView, container);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		View view = (View) object;
		container.removeView(view);
		recycledViews.add(view);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
}
