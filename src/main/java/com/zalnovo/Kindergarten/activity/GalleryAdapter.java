/*
 * Grid adapter for shop images. Each cell is sized with layout params prepared by
 * BusinessGalleryActivity and loads its "detailImg" path through CommonUtils2.getImageUrl with the
 * activity's display options.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.widget.ImageView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import java.util.HashMap;
import java.util.List;

/**
 * 商家图片：两列的正方形小图，点击看大图（"detailImg"）
 */
class GalleryAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final BusinessGalleryActivity activity;

	GalleryAdapter(BusinessGalleryActivity activity, Context context, int layoutId,
			List<HashMap<String, Object>> items) {
		super(context, layoutId, items);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		// Rows without data are left unbound and keep whatever image the view had.
		if (!hasItem) {
			return;
		}
		ImageView imageView = holder.getView(R.id.grid_imageview);
		// While imageLayoutParams is null the item layout's own size is used; once it is set,
		// every cell gets that same params object.
		if (activity.imageLayoutParams != null) {
			imageView.setLayoutParams(activity.imageLayoutParams);
		}
		// The growth count view in the grid item layout is hidden for each data row.
		holder.setVisible(R.id.growth_num_view, false)
				.setImageUrl(R.id.grid_imageview, CommonUtils2.getImageUrl(false, (String) item.get("detailImg")),
						activity.options);
	}
}
