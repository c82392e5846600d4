/*
 * Tracks the pager's current page: each selection stores the new index on the activity and then
 * updates the page text; the scroll callbacks are left empty.
 */
package com.zalnovo.Kindergarten.activity;

import android.support.v4.view.ViewPager;

class ImageViewPagerPageListener implements ViewPager.OnPageChangeListener {
	
	final ImageViewPagerActivity activity;
	
	ImageViewPagerPageListener(ImageViewPagerActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// The index is stored before updatePageText is called, so the activity already holds the
		// new page by then.
		activity.position = position;
		activity.updatePageText();
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

}
