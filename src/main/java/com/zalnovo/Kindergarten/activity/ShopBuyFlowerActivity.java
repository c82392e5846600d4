/*
 * Lists flower goods bought online. loadGoodsList fetches them through
 * FlowerHelper.RequestBuilder, and ShopBuyFlowerResultCallback receives the result.
 * showPayStyleDialog pops up the pay options; ShopBuyFlowerPayCallback receives the goods id and
 * code. The order fields are saved and restored across recreation. onResume finishes the screen
 * once the "paySuccess" preference is set, and resets it so this happens only once. The right
 * button opens the order list with request code 2015; a RESULT_OK from it is passed back to this
 * screen's caller.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.view.CommonPopupWindow;
import com.zalnovo.Kindergarten.view.StateViewManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 在线购买鲜花
 * 
 */
public class ShopBuyFlowerActivity extends BaseActivity {

	private String title = "";
	private Context context;
	private ListView listView;
	protected BaseListAdapter2<HashMap<String, Object>> adapter;
	Vector<HashMap<String, Object>> rechargeList;
	private TextView flowerNumView;
	/**
	 * buyNum, orderSn, orderId, orderType and orderFrom survive recreation through the instance
	 * state. orderNote, selectedIndex and payPending are not saved and reset to their initial
	 * values.
	 */
	int buyNum = 0;
	private String orderSn = "";
	private String orderId = "";
	private String orderNote = "";
	/**
	 * Taken from the "type" extra: ShopActivity.buy_flower passes 1, and online_buy passes
	 * nothing, which gives 0.
	 */
	int orderFrom = 0;
	int orderType = 0;
	int selectedIndex = 0;
	private boolean payPending = false;
	Handler handler = new ShopBuyFlowerHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.shop_recharge_view);
		super.onCreate(savedInstanceState);
		initView();

	}

	private void initView() {
		context = this;
		title = getString(R.string.shop_buy_online);
		setTitle(title);
		orderFrom = getIntent().getIntExtra("type", 0);
		setRightView("订单", -1);
		listView = (ListView) findViewById(R.id.mListView);
		// Needs listView already assigned, since StateViewManager wraps it.
		initEmptyLayout();
		rechargeList = new Vector<HashMap<String, Object>>();
		// The adapter is created over rechargeList before setAdapter, so the list starts empty
		// until loadGoodsList answers.
		initAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		flowerNumView = (TextView) findViewById(R.id.flower_num);
		refreshFlowerNum();

		loadGoodsList();
	}

	public void initAdapter() {
		if (adapter == null)
			adapter = new ShopBuyFlowerAdapter(this, context,
					R.layout.shop_recharge_item, rechargeList);
	}

	public void refreshFlowerNum() {
		FlowerHelper.showFlowerCount(context, flowerNumView, null, null, null);
	}

	/**
	 * 加载鲜花商品列表
	 */
	public void loadGoodsList() {
		onShowLoading();
		new FlowerHelper.RequestBuilder(context)
				.setUrl(UrlConstants.getGoodsFlowerList)
				.setCallback(new ShopBuyFlowerResultCallback(this)).execute();
	}

	// 初始化空数据与出错时的提示视图
	public void initEmptyLayout() {
		mEmptyLayout = new StateViewManager(this, listView);
		mEmptyLayout.setErrorClickListener(new ShopBuyFlowerCloseListener(this));
		mEmptyLayout.setEmptyClickListener(new ShopBuyFlowerRetryListener(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("orderSn", orderSn);
		outState.putString("orderId", orderId);
		outState.putInt("buyNum", buyNum);
		outState.putInt("orderType", orderType);
		outState.putInt("orderFrom", orderFrom);
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		orderSn = savedInstanceState.getString("orderSn");
		orderId = savedInstanceState.getString("orderId");
		buyNum = savedInstanceState.getInt("buyNum");
		orderType = savedInstanceState.getInt("orderType");
		orderFrom = savedInstanceState.getInt("orderFrom");
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_left_layout:
			finishActivity();
			break;

		case R.id.topBar_right_layout:
			// 点击订单
			Intent intent = new Intent(context, UserFlowerOrderActivity.class);
			startActivityForResult(intent, 2015);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. Code 2015 sets RESULT_OK before finishing, so ShopActivity,
		// which also uses 2015, sees the success.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 3:
				finish();
				break;
			case 2015:
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the screen. The method returns false for every key and never calls super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finishActivity();
		}
		return false;
	}

	public void finishActivity() {
		finish();
	}

	public void showPayStyleDialog(final String code, final String goodsId) {
		// When embedded in a parent activity, the popup is built on the parent's context;
		// otherwise on this one.
		Context context = getParent();
		if (context == null) {
			context = this;
		}
		CommonPopupWindow lightPopupWindow = new CommonPopupWindow(context, null);
		lightPopupWindow.setTitle(getString(R.string.pay_style_title));
		lightPopupWindow.showAtLocation((View) findViewById(R.id.parent_view),
				Gravity.CENTER, 0, 0);
		lightPopupWindow.showItems(CommonData.buildPayItems(),
				new ShopBuyFlowerPayCallback(this, goodsId, code));

	}

	/** 启动支付完成界面 */
	final void startPaySuccess(OrderModel vo) {
		Intent intent = new Intent(context, PaySuccessActivity.class);
		intent.putExtra(CommonData.mapsKey, vo);
		startActivity(intent);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before finishing, so one successful payment closes this screen only
		// once.
		if (preferences.isEnabled("paySuccess")) {
			preferences.putBoolean("paySuccess", false);
			finish();
		}
	}

}
