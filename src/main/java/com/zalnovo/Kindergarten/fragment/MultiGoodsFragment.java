/*
 * Shows a compact summary for an order with several goods: a one-row grid of up to MAX_SHOWN
 * thumbnails and a label with the total quantity. The goods list comes from the arguments; if the
 * bundle or the list is missing, it stays empty. Taps on a thumbnail, and on the count label, are
 * forwarded to the host activity when it implements AdapterView.OnItemClickListener, and are
 * ignored otherwise.
 */
package com.zalnovo.Kindergarten.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 订单中有多件商品时的缩略显示：前几件商品的图片和总件数。
 * 点击交给宿主Activity的OnItemClickListener（如打开购买清单）。
 * 参数 CommonUtils2.EXTRA_DATA 为商品列表。
 */
public class MultiGoodsFragment extends Fragment implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/**
	 * Caps the thumbnails and is also used as the column count, so the shown thumbnails always fit
	 * in a single row.
	 */
	private static final int MAX_SHOWN = 4;

	/**
	 * Starts as an empty list so the count loop and subList still work when no goods were passed.
	 */
	private List<HashMap<String, Object>> goodsList = new ArrayList<HashMap<String, Object>>();
	private GridView gridView;

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.multi_goods_fragment, container, false);
		gridView = (GridView) rootView.findViewById(R.id.goods_grid);
		TextView countText = (TextView) rootView.findViewById(R.id.goods_count);
		Bundle args = getArguments();
		List<HashMap<String, Object>> list = args == null ? null
				: (List<HashMap<String, Object>>) args.getSerializable(CommonUtils2.EXTRA_DATA);
		if (list != null) {
			goodsList = list;
		}
		// Sums goodsNum over all goods. A missing or non-numeric value counts as 1. For example,
		// "2", null and "x" give 2+1+1 = 4, shown as "共4件".
		int total = 0;
		for (HashMap<String, Object> goods : goodsList) {
			Object num = goods.get("goodsNum");
			try {
				total += num == null ? 1 : Integer.parseInt(num.toString());
			} catch (NumberFormatException e) {
				total += 1;
			}
		}
		countText.setText("共" + total + "件");
		countText.setOnClickListener(this);
		gridView.setNumColumns(MAX_SHOWN);
		gridView.setAdapter(new ThumbAdapter(inflater));
		gridView.setOnItemClickListener(this);
		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Activity host = getActivity();
		if (host instanceof AdapterView.OnItemClickListener) {
			((AdapterView.OnItemClickListener) host).onItemClick(parent, view, position, id);
		}
	}

	@Override
	public void onClick(View v) {
		// A label tap is forwarded as position 0 with the grid as parent, so the host sees it as a
		// tap on the first thumbnail.
		onItemClick(gridView, v, 0, 0);
	}

	class ThumbAdapter extends BaseListAdapter<HashMap<String, Object>> {
		ThumbAdapter(LayoutInflater inflater) {
			// Only the first min(size, 4) goods get thumbnails. With 6 goods, 4 are shown while
			// the count label still sums all 6.
			super(inflater.getContext(), R.layout.multi_goods_item,
					goodsList.subList(0, Math.min(goodsList.size(), MAX_SHOWN)));
		}

		@Override
		protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
			ImageView imageView = holder.getView(R.id.goods_thumb);
			String image = (String) item.get("goodsImage");
			// Cancelling the pending load keeps a recycled view from later receiving an earlier
			// item's image over the default icon.
			if (TextUtils.isEmpty(image)) {
				ImageLoader.getInstance().cancelDisplayTask(imageView);
				imageView.setImageResource(R.drawable.wonderful_default_icon);
			} else {
				ImageLoader.getInstance().displayImage(image, imageView);
			}
		}
	}
}
