/*
 * Wraps Universal Image Loader with ready-made DisplayImageOptions and display calls. One lazily
 * created singleton holds the shared ImageLoader and defaults without placeholders;
 * withDefaultImage makes a separate helper that shares that loader but uses placeholder defaults.
 * The option methods all start from cachedBuilder and differ only in extras such as resetting the
 * view, disabling caches, downscaling or rounding corners. Every display call attaches this
 * helper's defaultListener. The first construction initialises the loader if the application has
 * not already done so.
 */
package com.zalnovo.Kindergarten.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;
import com.zalnovo.Kindergarten.application.MyApplication;

/**
 * @description 图片加载帮助类：对 Universal Image Loader 的一层包装。
 * getInstance / getLoader / with 取的是同一个单例；withDefaultImage / withPlaceholder 另给一个以某图为占位图的帮助类。
 * 各种 xxxOptions(int) 按占位图生成显示参数，加载中、地址为空、加载失败都显示这张占位图。
 */
public class ImageLoaderHelper {

	/**
	 * Created on the first getInstance call and then kept in this static field.
	 */
	private static ImageLoaderHelper instance;

	private final ImageLoader imageLoader;

	/** 没有指定显示参数时用的参数 */
	private final DisplayImageOptions defaultOptions;

	/** 没有指定监听器时用的默认监听器 */
	private final BitmapLoadListener defaultListener;

	private ImageLoaderHelper(Context context) {
		imageLoader = ImageLoader.getInstance();
		// MyApplication 启动时已经初始化；没有经过它（例如单独启动的界面）时在这里补上同一套配置
		if (!imageLoader.isInited()) {
			// The application context outlives any Activity, so the loader setup does not hold on
			// to the page that first asked for it; the given context is used only if that is null.
			Context appContext = context.getApplicationContext();
			MyApplication.initImageLoader(appContext != null ? appContext : context);
		}
		// Same caching and decoding settings as cachedBuilder, but with no placeholder images.
		defaultOptions = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
		defaultListener = new BitmapLoadListener(this);
	}

	/** withDefaultImage / withPlaceholder 生成的帮助类：默认参数换成带占位图的 */
	private ImageLoaderHelper(ImageLoaderHelper base, DisplayImageOptions defaultOptions) {
		// Shares the loader instead of initialising another one; each derived helper gets its own
		// listener bound to itself.
		this.imageLoader = base.imageLoader;
		this.defaultOptions = defaultOptions;
		this.defaultListener = new BitmapLoadListener(this);
	}

	/**
	 * synchronized so two threads calling first at the same time still create only one instance;
	 * the context from that first call is the one used for initialisation.
	 */
	public static synchronized ImageLoaderHelper getInstance(Context context) {
		if (instance == null) {
			instance = new ImageLoaderHelper(context);
		}
		return instance;
	}

	public static ImageLoaderHelper getLoader(Context context) {
		return getInstance(context);
	}

	public static ImageLoaderHelper with(Context context) {
		return getInstance(context);
	}

	/**
	 * 以 resId 为占位图的帮助类（供列表等反复调用 loadImage / showImage / displayImage(url, view)）
	 */
	public ImageLoaderHelper withDefaultImage(int resId) {
		// Returns a new helper on every call and leaves the singleton unchanged; keep the result
		// to reuse it across list rows.
		return new ImageLoaderHelper(this, getOptions(resId));
	}

	public ImageLoaderHelper withPlaceholder(int resId) {
		return withDefaultImage(resId);
	}

	// ---------------------------------------------------------------- 显示参数

	/** 网络图片：内存和磁盘都缓存，按 exif 旋转，RGB_565 省内存 */
	private DisplayImageOptions.Builder cachedBuilder(int loadingRes, int emptyRes, int failRes) {
		// RGB_565 has no alpha channel, so transparent areas of an image render opaque.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(loadingRes)
				.showImageForEmptyUri(emptyRes)
				.showImageOnFail(failRes)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
	}

	/** 加载中、空地址、失败分别用三张图 */
	public DisplayImageOptions getDisplayOptions(int loadingRes, int emptyRes, int failRes) {
		return cachedBuilder(loadingRes, emptyRes, failRes).build();
	}

	/** 通用的网络图片参数，三种状态都显示 resId */
	public DisplayImageOptions getOptions(int resId) {
		return cachedBuilder(resId, resId, resId).build();
	}

	public DisplayImageOptions getDisplayOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions getDefaultOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions buildDefaultOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions buildOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions createOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions createDisplayOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions placeholderOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions iconOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions getImageOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions getListOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions getThumbnailOptions(int resId) {
		return getOptions(resId);
	}

	public DisplayImageOptions getGrowthImageOptions(int resId) {
		return getOptions(resId);
	}

	/** 头像：同通用参数，加载前先清掉复用 view 上的旧头像 */
	public DisplayImageOptions getPortraitOptions(int resId) {
		return cachedBuilder(resId, resId, resId).resetViewBeforeLoading(true).build();
	}

	public DisplayImageOptions portraitOptions(int resId) {
		return getPortraitOptions(resId);
	}

	public DisplayImageOptions getAvatarOptions(int resId) {
		return getPortraitOptions(resId);
	}

	public DisplayImageOptions getAttendPortraitOptions(int resId) {
		return getPortraitOptions(resId);
	}

	public DisplayImageOptions getLostPortraitOptions(int resId) {
		return getPortraitOptions(resId);
	}

	public DisplayImageOptions getRolePortraitOptions(int resId) {
		return getPortraitOptions(resId);
	}

	/**
	 * 本地文件（拍照、裁剪后的图片）：同一路径的文件会被覆盖重写，所以不做任何缓存
	 */
	public DisplayImageOptions getLocalImageOptions(int resId) {
		// The same settings as cachedBuilder except that both caches are off, so a file rewritten
		// at the same path is decoded again on every display.
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(resId)
				.showImageForEmptyUri(resId)
				.showImageOnFail(resId)
				.cacheInMemory(false)
				.cacheOnDisk(false)
				.considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.build();
	}

	public DisplayImageOptions buildLocalImageOptions(int resId) {
		return getLocalImageOptions(resId);
	}

	/** 解码后的图片缩到 sizePx 见方以内（保持比例），用于小图标 */
	public DisplayImageOptions getSizedOptions(int resId, int sizePx) {
		return cachedBuilder(resId, resId, resId)
				.preProcessor(new SizeProcessor(sizePx))
				.build();
	}

	/** 圆角图：radiusPx 为圆角半径 */
	private DisplayImageOptions getRoundOptions(int radiusPx, int resId) {
		return cachedBuilder(resId, resId, resId)
				.displayer(new RoundedBitmapDisplayer(radiusPx))
				.build();
	}

	// ---------------------------------------------------------------- 显示

	/** 用本帮助类的默认参数显示 */
	public void displayImage(String url, ImageView imageView) {
		// Uses this helper's defaultOptions: the singleton shows no placeholder, while a helper
		// from withDefaultImage shows its image.
		imageLoader.displayImage(url, imageView, defaultOptions, defaultListener);
	}

	public void displayImage(String url, ImageView imageView, int resId) {
		// Ignores defaultOptions and uses resId for the loading, empty and failed states.
		imageLoader.displayImage(url, imageView, getOptions(resId), defaultListener);
	}

	public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
		imageLoader.displayImage(url, imageView, options, defaultListener);
	}

	/** 圆角显示，同 displayRoundImage */
	public void displayImage(String url, ImageView imageView, int radiusPx, int resId) {
		displayRoundImage(url, imageView, radiusPx, resId);
	}

	public void displayRoundImage(String url, ImageView imageView, int radiusPx, int resId) {
		imageLoader.displayImage(url, imageView, getRoundOptions(radiusPx, resId), defaultListener);
	}

	public void display(String url, ImageView imageView, DisplayImageOptions options) {
		displayImage(url, imageView, options);
	}

	public void displayWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
		displayImage(url, imageView, options);
	}

	public void displayImageWithOptions(String url, ImageView imageView, DisplayImageOptions options) {
		displayImage(url, imageView, options);
	}

	/** 本地图片（file:// 或 drawable:// 地址） */
	public void displayLocal(String uri, ImageView imageView, DisplayImageOptions options) {
		displayImage(uri, imageView, options);
	}

	public void displayLocalImage(String uri, ImageView imageView, DisplayImageOptions options) {
		displayImage(uri, imageView, options);
	}

	/** 按给定的目标尺寸解码后显示 */
	public void displaySized(String url, ImageSize targetSize, ImageView imageView, DisplayImageOptions options) {
		// The ImageViewAware wrapper is needed to pass an explicit targetSize; the final null
		// means no progress listener.
		imageLoader.displayImage(url, new ImageViewAware(imageView), options, targetSize, defaultListener, null);
	}

	/** 显示网络图片或 drawable:// 之类的本地资源，用本帮助类的默认参数 */
	public void showImage(String uri, ImageView imageView) {
		displayImage(uri, imageView);
	}

	public void loadImage(String url, ImageView imageView) {
		displayImage(url, imageView);
	}

	/**
	 * 只加载图片，加载完成后再设到 imageView 上（不替换 view 当前的图，失败时保留原图）
	 */
	public void loadImage(String url, ImageView imageView, int resId) {
		// Unlike displayImage, this request is not tied to the view, so a recycled view that
		// starts another load does not cancel it.
		imageLoader.loadImage(url, getOptions(resId), new ImageViewLoadListener(this, imageView));
	}

	/**
	 * 把解码后的图缩到 size 见方以内
	 */
	static class SizeProcessor implements BitmapProcessor {

		private final int size;

		SizeProcessor(int size) {
			this.size = size;
		}

		@Override
		public Bitmap process(Bitmap bitmap) {
			// A null bitmap or a size of zero or below passes through unchanged.
			if (bitmap == null || size <= 0) {
				return bitmap;
			}
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			if (width <= size && height <= size) {
				return bitmap;
			}
			// Taking the smaller ratio keeps the aspect ratio: 800x400 with size 200 gives a scale
			// of 0.25 and a result of 200x100.
			float scale = Math.min((float) size / width, (float) size / height);
			// Math.max guards thin images: 1000x2 at size 100 would round its height of 0.2 to 0,
			// which becomes 1.
			int w = Math.max(1, Math.round(width * scale));
			int h = Math.max(1, Math.round(height * scale));
			Bitmap scaled = Bitmap.createScaledBitmap(bitmap, w, h, true);
			// createScaledBitmap may return the source itself, so the source is recycled only when
			// a new bitmap replaced it, and the returned bitmap is never recycled.
			if (scaled != bitmap) {
				bitmap.recycle();
			}
			return scaled;
		}
	}

}
