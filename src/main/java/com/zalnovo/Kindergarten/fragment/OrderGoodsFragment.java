/*
 * Shows every goods entry of an order as its own row. Each row is inflated and added to a
 * LinearLayout, not shown through a recycling list. The goods come from the arguments; with no
 * bundle or list, the container stays empty. createGoodsView maps one goods map to image, name,
 * spec, price and quantity.
 */
package com.zalnovo.Kindergarten.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonUtils2;

import java.util.HashMap;
import java.util.List;

/**
 * 订单中的商品：每件商品一行（图片、名称、规格、单价、数量）。
 * 参数 CommonUtils2.EXTRA_DATA 为商品列表。
 */
public class OrderGoodsFragment extends Fragment {

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.order_goods_fragment, container, false);
		LinearLayout goodsContainer = (LinearLayout) rootView.findViewById(R.id.goods_container);
		Bundle args = getArguments();
		List<HashMap<String, Object>> goodsList = args == null ? null
				: (List<HashMap<String, Object>>) args.getSerializable(CommonUtils2.EXTRA_DATA);
		if (goodsList != null) {
			for (HashMap<String, Object> goods : goodsList) {
				goodsContainer.addView(createGoodsView(inflater, goodsContainer, goods));
			}
		}
		return rootView;
	}

	private View createGoodsView(LayoutInflater inflater, ViewGroup parent,
			HashMap<String, Object> goods) {
		// attachToRoot is false so the caller adds the row itself, while the row still gets layout
		// params suited to the parent.
		View view = inflater.inflate(R.layout.order_goods_item, parent, false);
		ImageView imageView = (ImageView) view.findViewById(R.id.goods_image);
		TextView nameText = (TextView) view.findViewById(R.id.goods_name);
		TextView specText = (TextView) view.findViewById(R.id.goods_spec);
		TextView priceText = (TextView) view.findViewById(R.id.goods_price);
		TextView numText = (TextView) view.findViewById(R.id.goods_num);

		String image = (String) goods.get("goodsImage");
		if (!TextUtils.isEmpty(image)) {
			ImageLoader.getInstance().displayImage(image, imageView);
		} else {
			imageView.setImageResource(R.drawable.wonderful_default_icon);
		}
		nameText.setText(text(goods.get("goodsName")));
		String spec = text(goods.get("specName"));
		specText.setText(spec);
		// The spec line is hidden entirely when the goods has no specName.
		specText.setVisibility(TextUtils.isEmpty(spec) ? View.GONE : View.VISIBLE);
		String price = text(goods.get("goodsPrice"));
		// The currency sign is added only when a price exists. For example, "12.5" becomes "￥12.5"
		// and a missing price shows nothing.
		priceText.setText(TextUtils.isEmpty(price) ? "" : "￥" + price);
		String num = text(goods.get("goodsNum"));
		// The quantity is shown after a multiplication sign. A missing goodsNum shows as "×1".
		numText.setText("\u00D7" + (TextUtils.isEmpty(num) ? "1" : num));
		return view;
	}

	/**
	 * Turns null into an empty string, so the isEmpty checks above treat a missing field as
	 * absent.
	 */
	private String text(Object value) {
		return value == null ? "" : value.toString();
	}
}
