/*
 * Feeds the small image grid of one growth entry from maps holding imagePath, showing at most
 * maxCount cells (2 by default). Each cell is sized to the square set by setItemSize. setItemSize
 * must be called before the grid draws, because every cell is given those layout params. Each path
 * is passed through CommonData.toBigOrSmallUrl with false before the image loader shows it. When
 * the entry has more than two images, the second cell shows an overlay with the total count.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

public class GrowthGridAdapter extends BaseAdapter {
	
	//上下文对象
	private Context context;
	//数据
	private Vector<HashMap<String, Object>> items;
	//条目尺寸
	public int itemSize = 0;
	//最大显示数量
	public int maxCount = 2;
	//布局
	private RelativeLayout.LayoutParams itemLayoutParams;
	//图像配置
	private DisplayImageOptions imageOptions;
	
	private class GrowthViewHolder {
		ImageView imageView;
		private RelativeLayout numberLayout;
		private TextView numberText;
	}
	
	//构造函数
	public GrowthGridAdapter(Context context, Vector<HashMap<String, Object>> items) {
		this.items = items;
		this.context = context;
		initOptions();
	}
	
	/**
	 * 初始化图片设置
	 */
	public void initOptions() {
		ImageLoaderHelper ilh = ImageLoaderHelper.getInstance(context);
		imageOptions = ilh.getGrowthImageOptions(R.drawable.wonderful_default_icon);
	}
	
	/**
	 * 设置条目尺寸
	 * @param size
	 */
	public void setItemSize(int size) {
		itemSize = size;
		itemLayoutParams = new RelativeLayout.LayoutParams(size, size);
	}
	
	/**
	 * 设置最大显示数量
	 * @param size
	 */
	public void setMaxCount(int size) {
		this.maxCount = size;
	}

	@Override
	public int getCount() {
		// The count is capped at maxCount: 5 images with maxCount 2 give 2 cells, and 1 image
		// gives 1 cell.
		return items.size() >= maxCount ? maxCount : items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GrowthViewHolder holder = null;
		if (convertView == null) {
			holder = new GrowthViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.growth_gridview_item, null);
			holder.imageView = (ImageView) convertView.findViewById(R.id.grid_imageview);
			holder.numberLayout = (RelativeLayout) convertView.findViewById(R.id.growth_num_view);
			holder.numberText = (TextView) convertView.findViewById(R.id.growth_num);
			convertView.setTag(holder);
		} else {
			holder = (GrowthViewHolder) convertView.getTag();
		}
		
		// One params object is shared by every cell, so all cells get the same square size.
		holder.imageView.setLayoutParams(itemLayoutParams);
		//设置图片
		String url = (String) items.get(position).get("imagePath");
		// An empty or null path still calls displayImage, with null, so the loader handles the
		// recycled cell rather than leaving its previous picture in place.
		if (!TextUtils.isEmpty(url)) {
			String thumbUrl = CommonData.toBigOrSmallUrl(false, url);
			ImageLoader.getInstance().displayImage(thumbUrl, holder.imageView, imageOptions, null);
		} else {
			ImageLoader.getInstance().displayImage(null, holder.imageView, imageOptions, null);
		}
		//设置多图
		if (items.size() > 2 && position == 1) {
			/* 当数量大于2张时，在第2张上显示总数
			 * 若数量等于2，看不出数量是否大于2，直接显示两张即可
			 * 若数量小于2，直接显示1张*/
			holder.numberLayout.setVisibility(View.VISIBLE);
			// growth_num is formatted with the full item count. With 5 images and maxCount 2, the
			// second cell shows 5, not the 3 images left out.
			String sizeString = context.getResources().getString(R.string.growth_num);
			holder.numberText.setText(String.format(sizeString, items.size()));
		} else {
			// Hidden in every other case, so a recycled cell does not keep an old count overlay.
			holder.numberLayout.setVisibility(View.GONE);
		}
		
		return convertView;
	}
	
}
