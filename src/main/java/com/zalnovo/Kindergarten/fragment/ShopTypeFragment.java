/*
 * A two-pane shop browser: a category list on the left and a two-column goods grid on the right.
 * One request returns every category with its goods embedded under "content". onSortsLoaded stores
 * the categories and selects the first one, and selectSort swaps in the goods list the grid shows.
 * selectedSort is shared state, read by the category adapter for highlighting, by sortType for the
 * price unit, and by the goods click handler.
 */
package com.zalnovo.Kindergarten.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.ShopItemActivity;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;
import com.zalnovo.Kindergarten.view.StateViewManager;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * 商品种类：左边是商城的分类（sortName），右边是所选分类的商品（图片、名称、价格），
 * 点击商品打开商品详情。分类和商品来自商城列表接口。
 */
public class ShopTypeFragment extends Fragment implements AdapterView.OnItemClickListener {
	private Context context;
	private ListView sortListView;
	private GridView goodsGridView;
	private StateViewManager statusView;
	/**
	 * Cleared and refilled in place, so the adapter that received this instance at construction
	 * keeps pointing at it.
	 */
	private Vector<HashMap<String, Object>> sorts = new Vector<HashMap<String, Object>>();
	/**
	 * Replaced, not refilled, by selectSort, so the grid receives each new list through setData.
	 */
	private List<HashMap<String, Object>> goods = new Vector<HashMap<String, Object>>();
	/**
	 * Can point past the end of sorts, for example when no categories loaded; every read checks
	 * the size first.
	 */
	private int selectedSort = 0;
	private SortAdapter sortAdapter;
	private GoodsAdapter goodsAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		View rootView = inflater.inflate(R.layout.shop_type_fragment, container, false);
		sortListView = (ListView) rootView.findViewById(R.id.sort_list);
		goodsGridView = (GridView) rootView.findViewById(R.id.goods_grid);
		sortAdapter = new SortAdapter();
		sortListView.setAdapter(sortAdapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				selectSort(position);
			}
		});
		goodsAdapter = new GoodsAdapter();
		goodsGridView.setNumColumns(2);
		goodsGridView.setAdapter(goodsAdapter);
		goodsGridView.setOnItemClickListener(this);

		// Loading, empty and error states are shown over the category list, and retrying repeats
		// the whole category request.
		statusView = new StateViewManager(context, sortListView);
		View.OnClickListener retry = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadSorts();
			}
		};
		statusView.setErrorClickListener(retry);
		statusView.setEmptyClickListener(retry);
		loadSorts();
		return rootView;
	}

	private void loadSorts() {
		statusView.showLoading();
		RequestHelper.requestPost(context, new RequestParams(), UrlConstants.getShoppingList,
				new SortListCallback());
	}

	void onSortsLoaded(ApiResponse2 response) {
		sorts.clear();
		// Null records are treated as no categories.
		if (response.getRecords() != null) {
			sorts.addAll(response.getRecords());
		}
		sortAdapter.setData(sorts);
		if (sorts.isEmpty()) {
			statusView.setEmptyMessage(getString(R.string.shop_list_null));
			statusView.showEmpty();
		}
		// Runs even with no categories, so the grid is cleared to an empty list.
		selectSort(0);
	}

	@SuppressWarnings("unchecked")
	void selectSort(int position) {
		selectedSort = position;
		// A fresh empty list first, so a category whose "content" is missing or not a List shows
		// no goods rather than the previous category's goods.
		goods = new Vector<HashMap<String, Object>>();
		if (position < sorts.size()) {
			Object content = sorts.get(position).get("content");
			if (content instanceof List) {
				// The grid shows the category's own list object, not a copy.
				goods = (List<HashMap<String, Object>>) content;
			}
		}
		// Redraws the category list so the highlight moves to the new selection.
		sortAdapter.notifyDataSetChanged();
		goodsAdapter.setData(goods);
	}

	/** 分类的价格类型：0 小红花，1 钱 */
	private int sortType() {
		// Falls back to 0 (flower pricing) when the index is out of range; a missing or
		// non-numeric type also parses to 0.
		if (selectedSort < sorts.size()) {
			return CommonData.parseIntOrZero((String) sorts.get(selectedSort).get("type"));
		}
		return 0;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (position < goods.size()) {
			Intent intent = new Intent(context, ShopItemActivity.class);
			// The tapped goods map is passed under CommonData.mapsKey together with the current
			// category's price type.
			intent.putExtra(CommonData.mapsKey, goods.get(position));
			intent.putExtra("type", sortType());
			startActivity(intent);
		}
	}

	class SortListCallback extends ResultCallback {
		@Override
		public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg,
				int code) {
			super.onResultSuccess(headers, response, msg, code);
			// Results that arrive after the fragment is detached are dropped.
			if (isAdded()) {
				onSortsLoaded(response);
			}
		}

		@Override
		public void onResultFail(String msg, int code) {
			super.onResultFail(msg, code);
			if (isAdded()) {
				statusView.showError();
			}
		}
	}

	class SortAdapter extends BaseListAdapter<HashMap<String, Object>> {
		SortAdapter() {
			super(ShopTypeFragment.this.context, R.layout.shop_type_sort_item, sorts);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The background is set on every call because recycled rows keep the color they had
			// before.
			View view = super.getView(position, convertView, parent);
			// 选中的分类用白底，其它用浅灰底
			view.setBackgroundColor(position == selectedSort ? Color.WHITE
					: Color.rgb(0xF2, 0xF2, 0xF2));
			return view;
		}

		@Override
		protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
			holder.setText(R.id.sort_name, (String) item.get("sortName"));
		}
	}

	class GoodsAdapter extends BaseListAdapter<HashMap<String, Object>> {
		GoodsAdapter() {
			super(ShopTypeFragment.this.context, R.layout.shop_type_goods_item, goods);
		}

		@Override
		protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
			ImageView photoView = holder.getView(R.id.goods_photo);
			String img = (String) item.get("img");
			if (TextUtils.isEmpty(img)) {
				ImageLoader.getInstance().cancelDisplayTask(photoView);
				photoView.setImageResource(R.drawable.wonderful_default_icon);
			} else {
				ImageLoader.getInstance().displayImage(img, photoView);
			}
			holder.setText(R.id.goods_title, (String) item.get("shoppingName"));
			// Type 1 shows money, for example moneyNum 25 gives "￥25". Any other type shows
			// flowers, for example flowerNum 30 gives "30朵小红花".
			if (sortType() == 1) {
				holder.setText(R.id.goods_cost, "￥" + item.get("moneyNum"));
			} else {
				holder.setText(R.id.goods_cost, item.get("flowerNum") + "朵小红花");
			}
		}
	}
}
