/*
 * Shows a shop's uploaded images in a two-column grid and opens an image browser at the tapped
 * one. onCreate reads the shop id, builds the adapter and empty-view helper, and requests the
 * images through OrderApi.getShopImages. GalleryListener shows loading on start, swaps the
 * returned vector into the adapter, or shows an empty message when there are none. A square cell
 * size is computed from the screen width for the same two columns.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.ListApiCallback;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;

import java.util.HashMap;
import java.util.Vector;

public class BusinessGalleryActivity extends BaseActivity {
	protected BaseListAdapter<HashMap<String, Object>> galleryAdapter;
	private Vector<HashMap<String, Object>> imageList;
	RelativeLayout.LayoutParams imageLayoutParams;

	private Context context;
	private GridView gridView;

	private String shopId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.business_gallery_view);
		// restoreState runs before initIntent, which then overwrites shopId with the intent extra.
		super.onCreate(savedInstanceState);
		restoreState(savedInstanceState);
		initIntent();
		initViews();
		// Must run after initViews, because calculateImageSize reads the context field that
		// initViews assigns. The 2 must match setNumColumns(2).
		int mSize = calculateImageSize(2);
		// Square cells: width and height both use the computed size.
		imageLayoutParams = new RelativeLayout.LayoutParams(mSize, mSize);
	}

	private void initIntent() {
		shopId = getIntent().getStringExtra("id");
		imageList = new Vector<HashMap<String, Object>>();

		setTitleText(getString(R.string.business_gallery_title));
	}

	private void initViews() {
		context = this;
		gridView = (GridView) findViewById(R.id.multi_images);
		// The adapter and empty-view helper must exist before setAdapter and before the image
		// request can call back.
		initAdapter();
		initLoadingHelper();
		gridView.setAdapter(galleryAdapter);
		gridView.setOnItemClickListener(this);
		gridView.setNumColumns(2);
		OrderApi.getInstance().getShopImages(context, shopId, new GalleryListener());
	}

	public void initAdapter() {
		options = ImageLoaderHelper.getInstance(context).getDefaultOptions(R.drawable.wonderful_default_icon);
		if (galleryAdapter == null) {
			// The adapter starts on the empty imageList and is given the server vector later
			// through setData.
			galleryAdapter = new GalleryAdapter(this, context, R.layout.growth_gridview_item, imageList);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		super.onItemClick(parent, view, position, id);
		// The bounds check ignores taps whose position falls outside the current image list.
		if (imageList != null && position < imageList.size()) {
			// Each map's "detailImg" entry is the image the browser shows, starting at the tapped
			// position.
			CommonUtils2.showImageBrowser(context, imageList, "detailImg", position);
		}
	}

	public void initLoadingHelper() {
		emptyViewHelper = new EmptyViewHelper(this, gridView);
	}

	/**
	 * 计算图片的宽高
	 * 
	 * @param column
	 *            列数
	 */
	public int calculateImageSize(int column) {
		// getDimension returns pixels as a float, and the cast truncates them.
		int mHorizontalSpacing = (int) context.getResources().getDimension(R.dimen.common_top);
		int mLeftRightMargin = (int) context.getResources().getDimension(R.dimen.common_margin_big);
		// Total horizontal space is one gap between each pair of columns plus a margin on both
		// sides.
		int mTotalHorizontalSpacing = (column - 1) * mHorizontalSpacing + mLeftRightMargin * 2;
		int mScreenWidth = CommonUtils.getScreenWidth(context);
		// For example, screen 1080, spacing 20, margin 30 and 2 columns give a total of 20 + 60 =
		// 80, so each cell is (1080 - 80) / 2 = 500. Integer division drops any remainder.
		return (mScreenWidth - mTotalHorizontalSpacing) / column;
	}

	public class GalleryListener extends ListApiCallback {

		@Override
		public void onStart() {
			super.onStart();
			onShowLoading();
		}

		@Override
		public void onListSuccess(Object data) {
			super.onListSuccess(data);
			// The field is replaced, so onItemClick checks bounds and opens the browser against
			// the same vector the adapter now shows.
			imageList = (Vector<HashMap<String, Object>>) data;
			galleryAdapter.setData(imageList);

		}

		@Override
		public void onListNull() {
			super.onListNull();
			// Reached when the shop has no images; the message says the shop has uploaded none.
			onShowEmpty("该商家未上传任何图片", -1);
		}

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		restoreState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("shopId", shopId);
	}

	public void restoreState(Bundle savedInstanceState) {
		if (savedInstanceState != null && savedInstanceState.containsKey("shopId")) {
			shopId = savedInstanceState.getString("shopId");
		}
	}
}
