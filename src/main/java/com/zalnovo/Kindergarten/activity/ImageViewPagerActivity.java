/*
 * Full-screen, swipeable viewer for the image URLs passed as "urls", starting at page "position".
 * PhotoPagerAdapter inflates one zoomable page per URL and loads it through Universal Image Loader
 * with a spinner. A long press leads to a save menu. For saving, loadCurrentBitmap loads the image
 * at the position field, and SaveImageTask writes the bitmap field into MediaStore on a background
 * thread, then shows the outcome and recycles the bitmap. The position field also drives the page
 * counter in updatePageText.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.photoview.PhotoView;
import com.zalnovo.Kindergarten.view.viewpager.HackyViewPager;

import java.util.List;

/**
 * 图片浏览界面
 */
public class ImageViewPagerActivity extends BaseActivity {

	Context context;
	/**
	 * Current page index, read by updatePageText and loadCurrentBitmap.
	 */
	int position = 0;			// 传入的页码
	/**
	 * Image waiting to be saved; SaveImageTask writes it out and recycleBitmap frees it.
	 */
	Bitmap bitmap = null;

	List<String> imageUrls;
	private com.nostra13.universalimageloader.core.DisplayImageOptions imageOptions;
	private TextView pageText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.viewpager_view);
		super.onCreate(savedInstanceState);

		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		initViews();
	}

	private void initViews() {
		context = this;
		//获取数据与页码
		Bundle bundle = getIntent().getExtras();
		// Without extras, imageUrls stays unset and position stays 0.
		if (null != bundle) {
			imageUrls = bundle.getStringArrayList("urls");
			position = bundle.getInt("position", 0);
		}

		imageOptions = ImageLoaderHelper.getInstance(context).getDisplayOptions(
				R.drawable.icon_checked_null,
				R.drawable.common_default_icon,
				R.drawable.common_default_icon);

		// 显示当前页码/总页码
		pageText = (TextView) findViewById(R.id.image_pager_page);
		updatePageText();

		//页面适配
		HackyViewPager pager = (HackyViewPager) findViewById(R.id.pager);
		PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter();
		pager.setAdapter(pagerAdapter);
		pager.setCurrentItem(position);

		pager.setOnPageChangeListener(new ImageViewPagerPageListener(this));

	}


	/**
	 * 加载当前的Bitmap
	 */
	public void loadCurrentBitmap() {

		// Uses the original URL, not the converted one the page displays.
		String uri = imageUrls.get(position);
		com.nostra13.universalimageloader.core.ImageLoader.getInstance().loadImage(uri, new SaveImageLoadListener(this));

	}

	/**
	 * 显示保存图片的Dialog
	 */
	public void showSaveDialog(int currentItem) {
		View parentView = findViewById(R.id.parent_view);
		CommonPopupWindow popupWindow = new CommonPopupWindow(context, null);
		popupWindow.hideTitle();
		popupWindow.showAtLocation(parentView, Gravity.CENTER, 0, 0);
		popupWindow.showItems(CommonData.buildSaveItems(), new ShareMenuListener(this, popupWindow));
	}

	/**
	 * 更新底部的页码指示器
	 */
	public void updatePageText() {
		int cntPage = position + 1;
		// Clamps the counter: position 4 with 3 URLs gives 5, clamped to "3/3"; position 0 of 5
		// gives "1/5".
		if (cntPage > imageUrls.size() ) {
			cntPage = imageUrls.size();
		}
		pageText.setText(cntPage + "/" + imageUrls.size());
	}


	/**
	 * 图片加载适配器
	 */
	class PhotoPagerAdapter extends PagerAdapter {
		final ImageViewPagerActivity activity = ImageViewPagerActivity.this;
		private LayoutInflater inflater;

		PhotoPagerAdapter() {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return imageUrls.size();
		}

		@Override
		public Object instantiateItem(ViewGroup view, int position) {
			// The parameter position is the page index here and shadows the activity's position
			// field.
			View photoView = inflater.inflate(R.layout.viewpager_photo_item, view, false);
			assert photoView != null;

            PhotoView imageView = (PhotoView) photoView.findViewById(R.id.photoView);
            imageView.setOnLongClickListener(new PhotoLongClickListener(this, position));

			final ProgressBar spinner = (ProgressBar) photoView.findViewById(R.id.loading);
			String uri = imageUrls.get(position);
			// The page shows the URL converted by CommonData.toBigOrSmallUrl with true; the
			// listener controls the spinner.
			com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(CommonData.toBigOrSmallUrl(true, uri), imageView,imageOptions, new ImageLoadProgressListener(this,spinner));

			view.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

			// The page view is its own key, matched by isViewFromObject.
			return photoView;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view.equals(object);
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}

		@Override
		public Parcelable saveState() {
			// Returning null keeps no adapter state across recreation; restoreState has nothing to
			// read.
			return null;
		}

	}

	/**
	 * 保存图片
	 */
	class SaveImageTask extends AsyncTask {

		final ImageViewPagerActivity activity = ImageViewPagerActivity.this;
		private Handler handler = new MediaRefreshHandler(this);

		@Override
		protected Object doInBackground(Object[] params) {
			String[] strings = (String[]) params;
			return insertImage(strings);
		}

		@Override
		protected void onPostExecute(Object result) {
			String photoPath = (String) result ;
			showResult(photoPath);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * 保存图片
		 */
		protected String insertImage(String... paths) {
			// MediaStore.Images.Media.insertImage returns the new image's URI string, or null on
			// failure; the title is the current time in milliseconds and the description is empty.
			String photoPath = MediaStore.Images.Media.insertImage(getContentResolver(), bitmap
					, System.currentTimeMillis() + "", "");
			// Message 0 goes to MediaRefreshHandler once the insert has returned.
			handler.sendEmptyMessage(0);
			return photoPath;
		}

		protected void showResult(String photoPath) {
			String message = "";
			if(photoPath != null){
				message = "保存成功";
			}else{
				message = "保存失败";
			}
            AppUtils.showToast(context,message);
			// The bitmap is freed once the result has been shown, so each save needs a fresh load.
			recycleBitmap();
			super.onPostExecute(message);

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		recycleBitmap();
	}

	public void recycleBitmap() {
		// The field is nulled after recycling, so later calls, such as the one in onDestroy, do
		// nothing.
		if (null != bitmap && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
	}

}
