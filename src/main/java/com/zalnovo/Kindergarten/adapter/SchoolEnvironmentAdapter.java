/*
 * Lists school environment entries, each a map with optional content text and an image url. A row
 * hides the text view when content has no text, and hides the photo when the URL from
 * CommonData.toBigOrSmallUrl(true, …) is empty; otherwise it loads that URL through the shared
 * image loader. Rows are inflated once and reuse a holder from the view's tag, so both visibility
 * states are set on every bind.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class SchoolEnvironmentAdapter extends BaseAdapter {
	private Vector<HashMap<String, Object>> items;
	private Context context;
	private DisplayImageOptions displayOptions;

	public void initDisplayOptions() {
		// Loads fall back to common_default_icon, with the remaining options taken from
		// ImageLoaderHelper's defaults.
		displayOptions = ImageLoaderHelper.getInstance(context).getDefaultOptions(
				R.drawable.common_default_icon);
	}

	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * 构造方法
	 */
	public SchoolEnvironmentAdapter(Context context,
			Vector<HashMap<String, Object>> items) {
		super();
		this.items = items;
		this.context = context;
		initDisplayOptions();
	}

	/**
	 * 动态获取列表长度
	 */
	@Override
	public int getCount() {
		// items must be non-null, since size() is called directly.
		return items.size();
	}

	/**
	 * 获取对应item
	 */
	@Override
	public Object getItem(int position) {
		// Returns the position boxed as an Integer rather than the item map.
		return position;
	}

	/**
	 * 获取对应item的id
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SchoolViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.school_environment_item, parent, false);
			holder = new SchoolViewHolder();
			holder.contentView = (TextView) convertView
					.findViewById(R.id.school_content);
			holder.photoView = (ImageView) convertView
					.findViewById(R.id.school_photo);
			convertView.setTag(holder);
		} else {
			holder = (SchoolViewHolder) convertView.getTag();
		}
		String content = (String) items.get(position).get("content");
		// Visibility is set in both branches so a recycled row does not keep the previous row's
		// state.
		if (CommonData.hasText(content)) {
			holder.contentView.setText(content);
			holder.contentView.setVisibility(View.VISIBLE);
		} else {
			holder.contentView.setVisibility(View.GONE);
		}

		String imageUrl = (String) items.get(position).get("url");
		// The decision uses the converted URL, not the raw url value, so an entry is hidden
		// whenever the conversion yields an empty string.
		if (TextUtils.isEmpty(CommonData.toBigOrSmallUrl(true, imageUrl))) {
			holder.photoView.setVisibility(View.GONE);
		} else {
			holder.photoView.setVisibility(View.VISIBLE);
			String targetUrl = CommonData.toBigOrSmallUrl(true,
					imageUrl);
			// A new BitmapSizeListener is attached to each load; the loader itself still puts the
			// image into photoView.
			ImageLoader.getInstance().displayImage(targetUrl, holder.photoView,
					displayOptions, new BitmapSizeListener());
		}
		return convertView;
	}

	class SchoolViewHolder {
		TextView contentView;
		ImageView photoView;
	}

	private class BitmapSizeListener extends SimpleImageLoadingListener {

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				int width = loadedImage.getWidth();
				int height = loadedImage.getHeight();
			}
		}

	}
}
