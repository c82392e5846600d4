package com.zalnovo.Kindergarten.util;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

class BitmapLruCache extends LruCache<String, Bitmap> {
	final BitmapCache owner;

	/**
	 * maxSize is in kilobytes, since sizeOf reports each bitmap in KB.
	 */
	BitmapLruCache(BitmapCache owner, int maxSize) {
		super(maxSize);
		this.owner = owner;
	}

	/**
	 * Log the entry that is no longer being cached
	 */
	@Override
	protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
			Bitmap newValue) {
		// Runs on replacement and removal as well as eviction; here it only logs.
		pushToSoftCache(evicted, key, oldValue, newValue);
	};

	/**
	 * Measure item size in kilobytes rather than units which is more
	 * practical for a bitmap cache
	 */
	@Override
	protected int sizeOf(String key, Bitmap value) {
		return sizeOfBitmap(key, value);
	}

	/**
	 * Measure item size in kilobytes rather than units which is more
	 * practical for a bitmap cache
	 */
	protected int sizeOfBitmap(String key, Bitmap bitmap) {
		// Integer division truncates: a 100x100 bitmap at 4 bytes per pixel is 400*100=40000
		// bytes, giving 39, and bitmaps under 1 KB count as 0.
		int size = (bitmap.getRowBytes() * bitmap.getHeight()) / 1024;
		AppUtils.debug("BitmapCache ==size==" + size);
		AppUtils.debug("BitmapCache ==entryRemoved==" + owner.cache.size());
		return size;
	}

	protected void pushToSoftCache(boolean evicted, String key,
			Bitmap oldValue, Bitmap newValue) {
		AppUtils.debug("BitmapCache ==hard cache is full , push to soft cache"
				+ "=key==" + key);
	}

}
