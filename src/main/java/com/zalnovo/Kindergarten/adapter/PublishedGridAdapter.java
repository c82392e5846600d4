package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.download.ImageDownloader.Scheme;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.ArrayList;

public class PublishedGridAdapter extends BaseAdapter {

	private int thumbSize = 80;

	private final String DRAWABLE_PREFIX = "drawable://";
	/**
	 * View type values must stay between 0 and getViewTypeCount() minus one, here 0 and 1.
	 */
	private final static int TYPE_FILE = 0x00;
	private final static int TYPE_DRAWABLE = 0x01;

	private ArrayList<String> paths;

	private LayoutInflater inflater;

	private DisplayImageOptions displayOptions;
	private ImageSize imageSize;
	private Context context;

	public PublishedGridAdapter(Context context, ArrayList<String> paths) {
		this.context = context;
		this.paths = paths;
		inflater = LayoutInflater.from(context);
		// Thumbnails are decoded for a square 40dp target, converted to pixels for this screen.
		thumbSize = AppUtils.dip2px(context, 40.0f);
		imageSize = new ImageSize(thumbSize, thumbSize);
		displayOptions = ImageLoaderHelper.getInstance(context)
				.getThumbnailOptions(R.drawable.wonderful_default_icon);
	}

	/**
	 * Only swaps the reference; the grid redraws after the caller calls notifyDataSetChanged.
	 */
	public void setPaths(ArrayList<String> paths) {
		this.paths = paths;
	}

	@Override
	public int getCount() {
		return paths.size();
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Matches the marker anywhere in the path, not only as a prefix.
		if (paths.get(position).contains(DRAWABLE_PREFIX)) {
			return TYPE_DRAWABLE;
		}
		return TYPE_FILE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Drawable cells are inflated anew on each call with a null tag, so the layout's own
		// content shows and no load starts.
		if (getItemViewType(position) == TYPE_DRAWABLE) {
			convertView = inflater.inflate(R.layout.published_grid_item, parent,
					false);
			convertView.setTag(null);
			return convertView;
		}

		GridViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.published_grid_item,
					parent, false);
			holder = new GridViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.item_grida_image);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		String uri = paths.get(position);
		uri = toDisplayUri(uri);
		AppUtils.logDebug("path===" + uri);
		// The tag is the key GridImageLoadListener uses to find this ImageView when the load
		// completes.
		holder.imageView.setTag(uri);
		loadImage(position, uri, convertView, holder.imageView);
		return convertView;
	}

	public void loadImage(final int position, final String imageUri,
			final View view, final ImageView imageView) {
		AppUtils.log(position, "path==" + imageUri);
		// Clears any image left from a recycled cell before the asynchronous load finishes.
		imageView.setImageResource(R.drawable.icon_checked_null);
		ImageLoader.getInstance().loadImage(imageUri, imageSize, displayOptions,
				new GridImageLoadListener(this, position, view));
	}

	public String toDisplayUri(String uri) {
		if (!uri.contains(DRAWABLE_PREFIX)) {
			uri = Scheme.FILE.wrap(uri);
		}
		return uri;
	}

	public class GridViewHolder {
		public ImageView imageView;
	}
}
