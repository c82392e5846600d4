/*
 * Shows the shopping cart as an expandable list grouped by shop, with a select-all box, the total
 * price and a button that either checks out or deletes. Each onResume reloads the cart.
 * CardCallback then fills the adapter in onListSuccess, passes the order summary to refreshSummary
 * in onSuccessObject, or shows the empty view in onListNull. editMode switches the bottom bar
 * between checkout mode, where select-all goes to the server, and delete mode, where the adapter
 * handles the edit select-all. toggleEditMode, the back key and a fresh list load all change
 * editMode. Selection changes are sent with selectCart and deletions with changeCart, and every
 * reply comes back through a CardCallback.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.ShoppingCardAdapter;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.callback.HttpCallback;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.model.UserInfo;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.view.EmptyViewHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 购物车列表界面
 *
 */
public class ShoppingCardActivity extends BaseActivity implements
		 AdapterView.OnItemLongClickListener, CompoundButton.OnCheckedChangeListener,ExpandableListView.OnChildClickListener {
	private CheckBox selectAllBox;
	private CheckBox editSelectBox;
	private ExpandableListView listView;
	private ShoppingCardAdapter adapter;
	private Vector<HashMap<String, Object>> goodsList;
	private Map<String, Object> orderMap;
	private Context context;
	private TextView priceText;
	private TextView descText;
	private TextView commitButton;
	private LinearLayout selectView;
	private LinearLayout priceLayout;
	/**
	 * false means the checkout layout; true means the delete layout with per-item edit selection.
	 */
	private boolean editMode = false;
	/**
	 * Taken from the server summary's "orderSelectedNum"; checkout is refused while it is 0.
	 */
	private int selectedCount = 0;
	/**
	 * A blocking callback shared by the adapter and the select-all request, so both show the
	 * loading dialog.
	 */
	private CardCallback orderCallback;

	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnovo.Kindergarten.activity.BaseActivity#onCreate(android.
	 * os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class runs with the views already
		// inflated.
		setContentView(R.layout.shopping_card_view);
		super.onCreate(savedInstanceState);
		initPageData();
		initViews();
	}

	/**
	 * 初始化数据
	 */
	private void initPageData() {
		context = this;
		setTitle("购物车");
		setRightView("编辑", -1);
		orderCallback = new CardCallback(true);
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		selectView = (LinearLayout) findViewById(R.id.select_view); // 全选按钮的容器
		priceLayout = (LinearLayout) findViewById(R.id.shopping_price_view); // 总价控件容器
		priceText = (TextView) findViewById(R.id.shopping_price); // 价格
		descText = (TextView) findViewById(R.id.shopping_desc); // 是否包含运费的描述
		commitButton = (TextView) findViewById(R.id.shopping_commit); // 提交按钮或者删除按钮
		selectAllBox = (CheckBox) findViewById(R.id.shopping_select); // 全选按钮
		editSelectBox = (CheckBox) findViewById(R.id.shopping_edit_select); // 编辑状态下的全选按钮
		commitButton.setOnClickListener(this);
		selectAllBox.setOnCheckedChangeListener(this);
		// The check listener only updates the label; the click listener is what sends the
		// selection to the server.
		selectAllBox.setOnClickListener(this);
		editSelectBox.setOnClickListener(this);
		goodsList = new Vector<HashMap<String, Object>>();
		// The adapter starts on the empty goodsList; later loads pass new lists through setData.
		adapter = new ShoppingCardAdapter(context, goodsList);
		adapter.setCallback(orderCallback);// 设置列表操作的回调
		listView = (ExpandableListView) findViewById(R.id.mExpandListView);
		listView.setAdapter(adapter);
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView arg0, View arg1,
					int arg2, long arg3) {

				return false;// 这里返回false，如果返回true，那么分组就会禁用点击事件，不会展开和收缩
			}
		});
		listView.setOnItemLongClickListener(this);
		listView.setOnChildClickListener(this);
		// The button shows a count of 0 until the first summary arrives.
		commitButton.setText(getString(R.string.shopping_card_num, 0));
		initEmptyView();
	}
	
	/**刷新界面*/
	public void refreshSummary() {
		// Does nothing until onSuccessObject has stored a summary map.
		if (orderMap != null) {
			priceText.setText("￥" + orderMap.get("orderAmount"));
			// A true "hasPostCharge" picks the first description text; any other value picks the
			// second.
			if (CommonUtils2.parseBoolean((String) orderMap.get("hasPostCharge")))
				descText.setText("不含运费");
			else
				descText.setText("含运费");
			selectedCount = CommonUtils2.parseInt((String) orderMap.get("orderSelectedNum"));
			int totalNum = CommonUtils2.parseInt((String) orderMap.get("orderCount"));
			// Select-all is checked only when every item is selected; for example, 3 of 3 checks
			// it, 2 of 3 clears it, and 0 of 0 also checks it.
			if (selectedCount == totalNum) {
				setSelectAllState(true);
				// setChecked fires onCheckedChanged but not the click listener, so syncing from
				// the server sends no new selectCart request.
				selectAllBox.setChecked(true);
			} else {
				setSelectAllState(false);
				selectAllBox.setChecked(false);
			}
			commitButton.setText(getString(R.string.shopping_card_num,
					selectedCount));
		}
	}


	/*
	 * (non-Javadoc)
	 * 
	 * @see com.zalnovo.Kindergarten.activity.BaseActivity#onClick(android.
	 * view.View)
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			toggleEditMode();
			break;

		case R.id.shopping_select:// 全选按钮

			// Click listeners run after the box has toggled, so this reads the state the user just
			// chose.
			boolean selected = selectAllBox.isChecked();

			setSelectAllState(selected);
			// A checked box sends 2 and an unchecked box sends 3; the three item fields stay empty
			// because the request covers the whole cart.
			int selectType = selected ? 2 : 3;
			OrderApi.getInstance().selectCart(context, selectType, "", "", "", orderCallback);

			break;

		case R.id.shopping_edit_select:// 编辑状态下的全选

			boolean st = editSelectBox.isChecked();
			adapter.setEditSelectBox(editSelectBox);
			// The adapter receives "1" or "0" as the edit select-all state, then the list is
			// redrawn to show it.
			adapter.setEditMode(editMode, st ? "1" : "0");
			adapter.notifyDataSetChanged();
			break;

		case R.id.shopping_commit:// 提交或删除按钮

			if (editMode) {// 删除按钮
				// In delete mode the count comes from the adapter's local edit selection, not from
				// the server summary.
				int count = adapter.getSelectedCount();
				if (count == 0) {
					CommonUtils.showToast(context, "您还没有选择商品哦!");
					return;
				}
				submitOrder(count);

			} else {// 提交按钮
				// Checkout relies on the server-side selection count from the last summary.
				if (selectedCount == 0) {
					CommonUtils.showToast(context, "您还没有选择商品哦!");
					return;
				}
				// 购物车中选中的商品下单
				startActivity(new Intent(context, OrderConfirmActivity.class).putExtra("url", UrlConstants.createOrder));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 提交选中的购物车商品
	 * 
	 * @param number
	 */
	public void submitOrder(int number) {
		// Sends the adapter's selected cart ids with their count through changeCart, the same call
		// deleteItem makes with a count of 1.
		String cardIds = adapter.getSelectedIds();
		OrderApi.getInstance().changeCart(context, number, cardIds,
				new CardCallback(true));
	}

	/**
	 * 显示空界面
	 */
	public void initEmptyView() {
		// Wraps listView so that showEmptyView can put the empty layout in its place.
		emptyViewHelper = new EmptyViewHelper(this, listView);
	}

	/**
	 * 设置全选按钮选中状态
	 * 
	 * @param selectState
	 */
	public void setSelectAllState(boolean selectState) {
		if (selectState) {
			selectAllBox.setText(getString(R.string.contact_all));
		} else {
			selectAllBox.setText(getString(R.string.contact_all));
		}
	}

	/**
	 * 修改编辑模式
	 */
	public void toggleEditMode() {
		// Entering delete mode hides the price and swaps the select-all box for the edit one.
		if (!editMode) {
			editMode = true;
			commitButton.setText("删除");// 显示删除
			priceLayout.setVisibility(View.GONE);// 隐藏价格布局
			editSelectBox.setVisibility(View.VISIBLE);// 显示编辑状态下的全选按钮
			selectAllBox.setVisibility(View.GONE);// 隐藏非编辑状态下的全选按钮
		} else {
			editMode = false;
			// Restores the button's count text, which delete mode had replaced with the delete
			// label.
			refreshSummary();
			priceLayout.setVisibility(View.VISIBLE);
			editSelectBox.setVisibility(View.GONE);
			selectAllBox.setVisibility(View.VISIBLE);
		}
		updateTitleBar(editMode);
		adapter.setEditSelectBox(editSelectBox);
		// Resetting the adapter with "0" clears the edit selection on both entry and exit.
		adapter.setEditMode(editMode, "0");
		adapter.notifyDataSetChanged();
	}

	/**
	 * 修改编辑模式时更新titleBar
	 * 
	 * @param isEdit
	 */
	private void updateTitleBar(boolean isEdit) {
		if (isEdit) {
			setRightView("完成", -1);
			priceLayout.setVisibility(View.GONE);// 隐藏价格布局
		} else {
			setRightView("编辑", -1);
			priceLayout.setVisibility(View.VISIBLE);// 显示布局
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A non-blocking callback, so a reload uses onShowLoading rather than the loading dialog.
		OrderApi.getInstance().getCartList(context, new CardCallback());
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back leaves delete mode instead of closing; the key is consumed either way.
		boolean result = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (editMode) {
				toggleEditMode();
			} else
				finish();
			result = true;
		} else {
			result = super.onKeyDown(keyCode, event);
		}
		return result;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		setSelectAllState(isChecked);
	}

	/**
	 * 支持长按item删除
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,

	int position, long id) {
		boolean result = false;
		if (!editMode) {
			// The flat position is converted to a packed position to tell child rows from group
			// rows; a long press on a group row returns false.
			long exPosition = listView.getExpandableListPosition(position);
			int type = ExpandableListView.getPackedPositionType(exPosition);
			if (type == ExpandableListView.PACKED_POSITION_TYPE_CHILD) {
				// The group and child indexes are read from the id argument.
				int groupPosition = ExpandableListView
						.getPackedPositionGroup(id);
				int childPosition = ExpandableListView
						.getPackedPositionChild(id);
				deleteItem(groupPosition, childPosition);
				result = true;
			}
		}
		return result;
	}

	/**
	 * 删除购物车商品
	 */
	public void deleteItem(int groupPosition, int childPosition) {
		String cardIds = adapter.getCardId(groupPosition, childPosition);
		OrderApi.getInstance().changeCart(context, 1, cardIds,
				new CardCallback(true));
	}

	@Override
	public boolean onChildClick(ExpandableListView arg0, View arg1,
			int groupPosition, int childPosition, long arg4) {
		// Child taps open the goods detail only outside delete mode; true is returned in both
		// modes, so the tap is always consumed.
		if (!editMode) {
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) adapter
					.getChild(groupPosition, childPosition);
			String id = (String) map.get("goodsId");
			OrderModel.openDetail(context, 3, id);
		}
		return true;
	}
	
	/**显示空布局*/
	public void showEmptyView() {
		// Applies a top margin from resources before showing the empty-cart image and text.
		int topMargin = (int) getResources().getDimension(R.dimen.empty_view_margin_business);
		emptyViewHelper.setTopMargin(topMargin);
		emptyViewHelper.showEmpty(R.drawable.empty_card, "", "空荡荡的....去看看热卖商品吧", "");
	}
	
	/**购物车列表*/
	public class CardCallback extends HttpCallback{
		/**
		 * true shows and later hides the loading dialog; false calls onShowLoading on start, and
		 * this class does nothing more for it on finish.
		 */
		boolean blocking = false;

		public CardCallback() {
		}

		public CardCallback(boolean blocking) {
			this.blocking = blocking;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (blocking) {
				showLoading();
			} else {
				ShoppingCardActivity.this.onShowLoading();
			}

		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (blocking) {
				dissLoading();
			}
		}
		
		@Override
		public void onShopClick(String shopId, String shopNo) {
			String params = UserInfo.getInstance().getUserToken();
			// The user token is appended directly to the list URL, followed by the shopId and
			// shopNo parameters.
			String productUrl = UrlConstants.getGoodsList + params + "&shopId="+ shopId+ "&shopNo=" + shopNo;
			CommonUtils2.openUrl(context, productUrl);
		}
		
		@Override
		public void onListSuccess(Object object) {
			super.onListSuccess(object);
			selectView.setVisibility(View.VISIBLE);
			// A fresh list always drops back to checkout mode.
			editMode = false;
			editSelectBox.setVisibility(View.GONE);
			selectAllBox.setVisibility(View.VISIBLE);
			// Uses the count from the last summary; onSuccessObject updates it when the new
			// summary arrives.
			commitButton.setText(getString(R.string.shopping_card_num, selectedCount));
			@SuppressWarnings("unchecked")
			Vector<HashMap<String, Object>> resultList = ((Vector<HashMap<String, Object>>) object);
			adapter.setEditMode(editMode, "0");
			adapter.setData(resultList);
			adapter.notifyDataSetChanged();

			// Every shop group is expanded so all items are visible without a tap.
			for (int i = 0; i < adapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
			updateTitleBar(editMode);
		}

		@Override
		public void onSuccessObject(Object object) {
			super.onSuccessObject(object);
			// The summary map supplies "orderAmount", "hasPostCharge", "orderSelectedNum" and
			// "orderCount" to refreshSummary.
			orderMap = ((Map<String, Object>) object);
			refreshSummary();
		}
		
		@Override
		public void onListNull() {
			super.onListNull();
			// The shared list is cleared and re-set so the adapter holds no stale rows behind the
			// empty view.
			goodsList.clear();
			adapter.setData(goodsList);
			adapter.notifyDataSetChanged();
			selectView.setVisibility(View.GONE);
			showEmptyView(); // 显示空布局
		}

		@Override
		public void onError(int statusCode, String resultMsg) {
			super.onError(statusCode, resultMsg);
			// Only status 215 opens a message dialog; other codes get just the base class's
			// handling.
			if (statusCode == 215) {
				CommonUtils.showMessageDialog(context, resultMsg, "");
			}
		}

	}
}
