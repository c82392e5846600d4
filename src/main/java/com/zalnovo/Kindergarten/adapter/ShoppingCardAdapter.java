/*
 * Adapts the shopping cart to an ExpandableListView, with shops as groups and each shop's
 * goodsList vector as their children. Checkbox clicks go to ShoppingCardCheckListener, which gets
 * this adapter and the row positions (child -1 for a shop row). Shop-name clicks go to
 * ShoppingCardShopClickListener. In normal mode the checkboxes mirror the server's isSelected
 * flags, and selectOnServer sends changes through OrderApi.selectCart. In edit mode they mirror
 * local editSelected marks, which markForEdit toggles and getSelectedCount and getSelectedIds
 * read. All selection state is stored in the group and goods maps themselves.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.Vector;

/**
 * 购物车列表：每组是一个店铺（shopId、shopNo、shopName、isSelected），
 * 组内 goodsList 是该店铺的商品（cardId、goodsId、goodsName、goodsImage、goodsPrice、goodsSpec、goodsNum、isSelected）。
 * 普通状态下勾选商品或店铺会提交到服务器（OrderApi.selectCart），结果回到 callback；
 * 编辑状态下只在本地标记要删除的商品（editSelected）。
 */
public class ShoppingCardAdapter extends BaseExpandableListAdapter {
	/**
	 * goodsList must hold a Vector of goods maps; getGoods reads any other value as a shop with no
	 * goods.
	 */
	static final String KEY_GOODS = "goodsList";
	/**
	 * Server selection flag: only "1" counts as selected, and missing or other values count as
	 * unselected.
	 */
	static final String KEY_SELECTED = "isSelected";
	/**
	 * Local delete mark: "1" means marked, and any other value, including missing, means unmarked.
	 */
	static final String KEY_EDIT = "editSelected";

	Context context;
	private Vector<HashMap<String, Object>> groups;
	/**
	 * Receives selectCart results and shop clicks; while it is null, openShop does nothing.
	 */
	ApiCallback callback;
	/**
	 * Decides which flag the checkboxes show and which action a click takes.
	 */
	boolean editMode = false;
	/**
	 * Optional; when set, it is ticked or unticked after every markForEdit.
	 */
	private CheckBox editSelectBox;

	public ShoppingCardAdapter(Context context, Vector<HashMap<String, Object>> groups) {
		this.context = context;
		// A null list becomes an empty vector, so counts and loops never meet null.
		this.groups = groups == null ? new Vector<HashMap<String, Object>>() : groups;
	}

	/** 选中、取消选中的请求结果和点击店铺都交给这个回调 */
	public void setCallback(ApiCallback callback) {
		this.callback = callback;
	}

	/** 编辑状态下的全选框，商品全部标记时勾上 */
	public void setEditSelectBox(CheckBox editSelectBox) {
		this.editSelectBox = editSelectBox;
	}

	/**
	 * 切换编辑状态，并把所有商品的删除标记设为 mark（"1"全部标记，"0"全部取消）
	 */
	public void setEditMode(boolean editMode, String mark) {
		// Every goods item gets the same mark, which overwrites marks left from an earlier edit
		// session.
		this.editMode = editMode;
		for (int i = 0; i < groups.size(); i++) {
			Vector<HashMap<String, Object>> goods = getGoods(i);
			for (int j = 0; j < goods.size(); j++) {
				goods.get(j).put(KEY_EDIT, mark);
			}
		}
	}

	public void setData(Vector<HashMap<String, Object>> data) {
		// Only the reference changes; no notifyDataSetChanged is issued here.
		this.groups = data == null ? new Vector<HashMap<String, Object>>() : data;
	}

	/** 编辑状态下标记的商品数 */
	public int getSelectedCount() {
		// Counts marks across all shops; e.g. one shop marked 1,0 and another marked 1 give 2.
		int count = 0;
		for (int i = 0; i < groups.size(); i++) {
			Vector<HashMap<String, Object>> goods = getGoods(i);
			for (int j = 0; j < goods.size(); j++) {
				if ("1".equals(goods.get(j).get(KEY_EDIT))) {
					count++;
				}
			}
		}
		return count;
	}

	/** 编辑状态下标记的商品的购物车id，逗号分隔 */
	public String getSelectedIds() {
		// Puts a comma only between ids; e.g. marked cardIds a and b give "a,b", and no marks give
		// an empty string.
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < groups.size(); i++) {
			Vector<HashMap<String, Object>> goods = getGoods(i);
			for (int j = 0; j < goods.size(); j++) {
				if ("1".equals(goods.get(j).get(KEY_EDIT))) {
					if (ids.length() > 0) {
						ids.append(",");
					}
					ids.append((String) goods.get(j).get("cardId"));
				}
			}
		}
		return ids.toString();
	}

	public String getCardId(int groupPosition, int childPosition) {
		return (String) getGoods(groupPosition).get(childPosition).get("cardId");
	}

	@SuppressWarnings("unchecked")
	Vector<HashMap<String, Object>> getGoods(int groupPosition) {
		// A missing or non-Vector goodsList yields a fresh empty vector. Counts then read 0 and
		// loops do nothing, but marks written into that vector are not kept.
		Object goods = groups.get(groupPosition).get(KEY_GOODS);
		if (goods instanceof Vector) {
			return (Vector<HashMap<String, Object>>) goods;
		}
		return new Vector<HashMap<String, Object>>();
	}

	/** 普通状态：勾选或取消一个商品，child 为 -1 时是整个店铺 */
	void selectOnServer(int groupPosition, int childPosition) {
		HashMap<String, Object> group = groups.get(groupPosition);
		if (childPosition < 0) {
			// Shop rows send code 5 when the shop's isSelected is "1" and 4 otherwise, with shopId
			// and shopNo and an empty cart id. Goods rows send 1 or 0 by the same test, with only
			// the cardId.
			boolean selected = "1".equals(group.get(KEY_SELECTED));
			OrderApi.getInstance().selectCart(context, selected ? 5 : 4, "",
					(String) group.get("shopId"), (String) group.get("shopNo"), callback);
		} else {
			HashMap<String, Object> item = getGoods(groupPosition).get(childPosition);
			boolean selected = "1".equals(item.get(KEY_SELECTED));
			OrderApi.getInstance().selectCart(context, selected ? 1 : 0,
					(String) item.get("cardId"), "", "", callback);
		}
	}

	/** 编辑状态：切换本地删除标记，child 为 -1 时切换整个店铺 */
	void markForEdit(int groupPosition, int childPosition) {
		Vector<HashMap<String, Object>> goods = getGoods(groupPosition);
		if (childPosition < 0) {
			// A shop click marks all its goods unless every one is already marked, in which case
			// it clears them all; e.g. 1,0 becomes 1,1, and 1,1 becomes 0,0.
			String mark = isGroupMarked(groupPosition) ? "0" : "1";
			for (int j = 0; j < goods.size(); j++) {
				goods.get(j).put(KEY_EDIT, mark);
			}
		} else {
			HashMap<String, Object> item = goods.get(childPosition);
			// Goods with no mark yet count as unmarked, so the first click sets them to "1".
			item.put(KEY_EDIT, "1".equals(item.get(KEY_EDIT)) ? "0" : "1");
		}
		if (editSelectBox != null) {
			// The select-all box ticks only when every shop is fully marked.
			editSelectBox.setChecked(isAllMarked());
		}
		// Redraws the rows so the shop boxes reflect the new goods marks.
		notifyDataSetChanged();
	}

	boolean isGroupMarked(int groupPosition) {
		Vector<HashMap<String, Object>> goods = getGoods(groupPosition);
		// A shop with no goods never counts as marked, so isAllMarked stays false while such a
		// shop exists.
		if (goods.size() == 0) {
			return false;
		}
		for (int j = 0; j < goods.size(); j++) {
			if (!"1".equals(goods.get(j).get(KEY_EDIT))) {
				return false;
			}
		}
		return true;
	}

	boolean isAllMarked() {
		for (int i = 0; i < groups.size(); i++) {
			if (!isGroupMarked(i)) {
				return false;
			}
		}
		// An empty cart is not treated as all marked.
		return groups.size() > 0;
	}

	void openShop(int groupPosition) {
		if (callback != null) {
			HashMap<String, Object> group = groups.get(groupPosition);
			callback.onShopClick((String) group.get("shopId"), (String) group.get("shopNo"));
		}
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getGoods(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getGoods(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are just positions, consistent with hasStableIds returning false.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shopping_card_group, parent, false);
		}
		HashMap<String, Object> group = groups.get(groupPosition);
		CheckBox selectBox = (CheckBox) convertView.findViewById(R.id.shop_select);
		TextView nameText = (TextView) convertView.findViewById(R.id.shop_name);
		nameText.setText((String) group.get("shopName"));
		// A fresh listener is attached on every bind because a recycled convertView may have
		// belonged to another shop.
		nameText.setOnClickListener(new ShoppingCardShopClickListener(this, groupPosition));
		// 编辑状态显示本地删除标记，否则显示服务器上的选中状态
		selectBox.setChecked(editMode ? isGroupMarked(groupPosition) : "1".equals(group.get(KEY_SELECTED)));
		selectBox.setOnClickListener(new ShoppingCardCheckListener(this, groupPosition, -1));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.shopping_card_child, parent, false);
		}
		HashMap<String, Object> item = getGoods(groupPosition).get(childPosition);
		CheckBox selectBox = (CheckBox) convertView.findViewById(R.id.goods_select);
		ImageView imageView = (ImageView) convertView.findViewById(R.id.goods_image);
		TextView nameText = (TextView) convertView.findViewById(R.id.goods_name);
		TextView specText = (TextView) convertView.findViewById(R.id.goods_spec);
		TextView priceText = (TextView) convertView.findViewById(R.id.goods_price);
		TextView numText = (TextView) convertView.findViewById(R.id.goods_num);

		nameText.setText((String) item.get("goodsName"));
		String spec = (String) item.get("goodsSpec");
		specText.setText(spec);
		// The spec line is hidden when the spec is empty.
		specText.setVisibility(TextUtils.isEmpty(spec) ? View.GONE : View.VISIBLE);
		// Price and quantity are shown raw; e.g. goodsPrice 12.5 and goodsNum 2 show ￥12.5 and ×2.
		priceText.setText("￥" + item.get("goodsPrice"));
		numText.setText("×" + item.get("goodsNum"));
		ImageLoaderHelper.getInstance(context).displayImage((String) item.get("goodsImage"), imageView,
				R.drawable.wonderful_default_icon);

		selectBox.setChecked(editMode ? "1".equals(item.get(KEY_EDIT)) : "1".equals(item.get(KEY_SELECTED)));
		// 不抢焦点，行本身仍可点击打开商品详情
		selectBox.setFocusable(false);
		// The real childPosition lets the listener tell this goods row from a shop row, which
		// passes -1.
		selectBox.setOnClickListener(new ShoppingCardCheckListener(this, groupPosition, childPosition));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Goods rows can be clicked as list items as well as through their checkbox.
		return true;
	}
}
