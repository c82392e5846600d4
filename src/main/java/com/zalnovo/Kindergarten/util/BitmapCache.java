/*
 * Process-wide in-memory bitmap cache keyed by URL, backed by an LruCache created through
 * BitmapLruCache. A lookup that misses falls back to decoding a resource and caching it under the
 * requested URL. clear empties the cache and drops the singleton, so the next getInstance builds a
 * fresh one.
 */
package com.zalnovo.Kindergarten.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

public class BitmapCache {

	private final String tag = "BitmapCache";

	private static BitmapCache instance = null;

	android.support.v4.util.LruCache<String, Bitmap> cache;

	/**
	 * maxMemory is in bytes, so this is kilobytes: a 256 MB heap gives 268435456 / 1024 = 262144,
	 * and the cache below gets 262144 / 8 = 32768.
	 */
	private int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024);

	private BitmapCache() {

		AppUtils.debug("BitmapCache ==MAXMEMONRY==" + maxSize);

		AppUtils.debug("BitmapCache ==MAXMEMONRY / 8==" + maxSize / 8);

		if (cache == null) {

			cache = new BitmapLruCache(this, maxSize / 8);

		}

	}

	public synchronized static BitmapCache getInstance() {

		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public void clear() {

		if (cache != null) {
			if (cache.size() > 0) {

				AppUtils.log(tag, "mMemoryCache.size() " + cache.size());

				cache.evictAll();

				AppUtils.log(tag, "mMemoryCache.size()" + cache.size());

			}
			cache = null;
			instance = null;
		}
	}

	public synchronized void put(String url, Bitmap bitmap) {
		// An existing entry for the URL is kept rather than replaced, and a null URL or bitmap is
		// ignored.
		if (cache.get(url) == null) {

			if (url != null && bitmap != null) {
				cache.put(url, bitmap);
			}

		} else {
			AppUtils.log(tag, "the res is aready exits");
		}

	}

	public synchronized Bitmap get(Context context, String url, int resId) {

		if (TextUtils.isEmpty(url)) {
			return null;
		}

		Bitmap bmp = cache.get(url);



		if (bmp != null) {
			AppUtils.debug("BitmapCache bmp != null key=" + url);
			return bmp;
		} else {
			AppUtils.debug("BitmapCache bmp == null key=" + url);

			// On a miss, resource resId is decoded and stored under url, so later gets for that
			// url return this bitmap.
			bmp = AppUtils.decodeBitmap(context, resId);

			if (bmp != null) {
				this.put(url, bmp);
				return bmp;
			}
		}

		return null;
	}

	public synchronized void remove(String id) {

		Bitmap bmp = null;

		if (id != null && cache != null) {

			AppUtils.debug("BitmapCache remove key=" + id);

			bmp = cache.remove(id);

			if (bmp != null) {
				// Removed bitmaps are recycled, so a view still showing one can no longer draw it.
				bmp.recycle();
				bmp = null;
			}

		}

	}

}
