/*
 * Confirms an order before it is placed. The goods id, spec and quantity are read from the query
 * string of the "url" extra, and OrderApi is asked for a priced preview of that url. The reply
 * lands in OrderCreateCallback.onSuccessObject, which stores it in the shared orderInfo map. From
 * there bindOrderInfo renders totals, freight and goods and delegates to bindAddress and
 * bindPostage. Toggling the flower box flips useFlower and requests a new preview. Pressing OK
 * sends createOrder built from that state; onOrderCreated opens the order detail, and error 215
 * asks the user to reselect the address.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.fragment.MultiGoodsFragment;
import com.zalnovo.Kindergarten.fragment.OrderGoodsFragment;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.callback.HttpCallback;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class OrderConfirmActivity extends BaseFragmentActivity {
	private TextView defaultAddressText;
	private TextView nameText, defaultBadge;
	private TextView phoneText;
	private TextView addressText;
	private TextView consigneeText;
	private TextView receiptAddressText;
	private RelativeLayout newAddressLayout, selectAddressLayout;
	private LinearLayout userAddressLayout;
	private Button okButton, buyButton;
	private LinearLayout orderLayout, postageLayout;
	private TextView statusText, descText, goodsAmountText, freightText,
			amountDescText, totalPriceText, totalDescText, postageMoneyText,
			userFlowerText, postageDescText;
	private ImageView iconView, flowerCheckBox;
	private RelativeLayout priceLayout, postageFlowerLayout;
	Context context;
	private String goodsId, goodsSpec, goodsNum;// 商品信息
	private Map<String, Object> orderInfo;
	private String addressId;// 选中的地址id
	private String url;
	private HashMap<String, Object> addressInfo;
	/**
	 * Sent with every getOrderInfo request, so the preview amounts follow the checkbox.
	 */
	private int useFlower = 0;// 是否使用小红花 0 不使用 1 使用
	/**
	 * Replaced by the server's "orderType" in bindOrderInfo and passed to createOrder.
	 */
	private int orderType = 4;
	private boolean loaded = false;
	/**
	 * Starts true, so a tap on the address row before any address is bound opens the new-address
	 * editor.
	 */
	private boolean noAddress = true;
	private ArrayList<HashMap<String, Object>> goodsList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.order_confirm_view);
		super.onCreate(savedInstanceState);
		initData();
		initView();
	}

	private void initData() {
		context = this;
		setTopBarTitle("确认订单");
		goodsList = new ArrayList<HashMap<String, Object>>();
		Intent intent = getIntent();
		url = intent.getStringExtra("url");
		// With a missing or empty extra, the goods fields stay null and loadOrderInfo sends the
		// raw url as it is.
		if (!TextUtils.isEmpty(url)) {
			goodsId = getUrlParam(url, "goodsId");
			goodsSpec = getUrlParam(url, "specName");
			goodsNum = getUrlParam(url, "goodsNum");
			CommonUtils.logDebug("initData url==" + url);
			CommonUtils.logDebug("initData goodsId==" + goodsId);
			CommonUtils.logDebug("initData goodsSpec==" + goodsSpec);
			CommonUtils.logDebug("initData goodsNum==" + goodsNum);
		}
	}

	private void initView() {
		findViewById(R.id.iv_def).setVisibility(View.GONE);
		defaultAddressText = (TextView) findViewById(R.id.tv_default_address);
		defaultBadge = (TextView) findViewById(R.id.tv_default_address1);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		addressText = (TextView) findViewById(R.id.tv_address);
		consigneeText = (TextView) findViewById(R.id.tv_consignee);
		receiptAddressText = (TextView) findViewById(R.id.tv_receipt_address);
		consigneeText.setVisibility(View.VISIBLE);
		receiptAddressText.setVisibility(View.VISIBLE);
		userAddressLayout = (LinearLayout) findViewById(R.id.user_address_parent);
		newAddressLayout = (RelativeLayout) findViewById(R.id.order_addr_new);
		// Both address blocks start hidden; bindAddress later shows exactly one of them.
		newAddressLayout.setVisibility(View.GONE);
		userAddressLayout.setVisibility(View.GONE);

		selectAddressLayout = (RelativeLayout) findViewById(R.id.order_addr_select);
		selectAddressLayout.setOnClickListener(this);
		okButton = (Button) findViewById(R.id.order_ok);
		okButton.setOnClickListener(this);

		orderLayout = (LinearLayout) findViewById(R.id.order_view);
		statusText = (TextView) findViewById(R.id.order_status);
		descText = (TextView) findViewById(R.id.order_desc);
		goodsAmountText = (TextView) findViewById(R.id.goods_amount);
		freightText = (TextView) findViewById(R.id.order_freight);
		amountDescText = (TextView) findViewById(R.id.order_amount_desc);

		postageLayout = (LinearLayout) findViewById(R.id.order_postage_view);
		postageFlowerLayout = (RelativeLayout) findViewById(R.id.order_postage_flower);
		postageMoneyText = (TextView) findViewById(R.id.order_postage_money);
		userFlowerText = (TextView) findViewById(R.id.user_flower);
		postageDescText = (TextView) findViewById(R.id.order_postageDesc);
		buyButton = (Button) findViewById(R.id.order_btn_buy);
		buyButton.setOnClickListener(this);
		flowerCheckBox = (ImageView) findViewById(R.id.order_cb_flower);
		flowerCheckBox.setOnClickListener(this);

		totalPriceText = (TextView) findViewById(R.id.order_total_price);
		totalDescText = (TextView) findViewById(R.id.order_total_desc);

		orderLayout.setVisibility(View.VISIBLE);
		// The underlined service phone text is clickable and opens the call dialog.
		statusText.setText(Html.fromHtml("<u>"
				+ getString(R.string.shopping_phone) + "</u>"));
		statusText.setOnClickListener(this);
		descText.setVisibility(View.VISIBLE);
		descText.setText("如有任何问题请拨打客服电话");
		loadOrderInfo();
	}

	// 获取订单信息
	public void loadOrderInfo() {
		// Each reload creates a fresh callback with the loading indicator on; its onSuccessObject
		// overwrites orderInfo and re-renders the whole screen.
		OrderApi.getInstance().getOrderInfo(context, url, useFlower,
				new OrderCreateCallback(true));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_status:
			showPhoneDialog();
			break;
		case R.id.order_addr_select:
			// With no address, the editor opens with request 0 and the preview reloads on return.
			// Otherwise the picker opens with request 1 and the current id, and the chosen address
			// is bound directly.
			if (noAddress) {
				Intent page1 = new Intent();
				page1.setClass(context, UserAddressEditActivity.class);
				startActivityForResult(page1, 0);
			} else {
				Intent page3 = new Intent(context, UserAddressActivity.class);
				page3.putExtra("id", addressId);
				startActivityForResult(page3, 1);
			}

			break;
		case R.id.order_ok:
			// OK does nothing until a preview has arrived, since the flower count comes from it.
			if (orderInfo == null) {
				break;
			}
			// The flower count is the server's "orderUseFlower" from the last preview, not the
			// useFlower flag; for example, "30" sends 30.
			int flower = CommonUtils2.toInt((String) orderInfo
					.get("orderUseFlower"));
			CommonUtils.logDebug("order_ok orderType==" + orderType);
			// A url without goodsNum orders a quantity of 1.
			if (TextUtils.isEmpty(goodsNum)) {
				goodsNum = "1";
			}
			OrderApi.getInstance().createOrder(context, flower, addressId,
					goodsId, goodsSpec, goodsNum, orderType,
					new OrderCreateCallback(true));
			break;
		case R.id.order_btn_buy:
			// Request code 0 means a RESULT_OK return reloads the preview with the new flower
			// balance.
			Intent page2 = new Intent(context, ShopBuyFlowerActivity.class);
			page2.putExtra("type", 11);
			startActivityForResult(page2, 0);
			break;
		case R.id.order_cb_flower:
			// The view's selected state is the source of truth, and the reload then refreshes the
			// amounts for the new choice.
			if (flowerCheckBox.isSelected()) {
				flowerCheckBox.setSelected(false);
				useFlower = 0;
			} else {
				flowerCheckBox.setSelected(true);
				useFlower = 1;
			}
			loadOrderInfo();
			break;
		case R.id.goods_multi_view:
			openGoodsList();
			break;
		}
	}

	// 拨打客服电话

	public void showPhoneDialog() {
		// The number comes from a string resource and is formatted into the message; the confirm
		// button hands it to CallPhoneListener.
		final String phone = getString(R.string.about_mine_tel);
		String content = String.format(getString(R.string.phone_content), phone);
		AlertDialogBuilder.create(context).setMessage(content)
				.setCancelText(R.string.confirm_cancel)
				.setConfirmText(R.string.phone_ok)
				.setOnConfirmListener(new CallPhoneListener(this, phone))
				.show();

	}

	/**
	 * 订单数据绑定
	 */
	public void bindOrderInfo() {
		if (orderInfo != null) {
			// A missing or non-numeric value goes through CommonUtils2.toInt, and the result
			// decides the freight row below.
			orderType = CommonUtils2.toInt((String) orderInfo.get("orderType"));
			goodsAmountText.setText("￥"
					+ (String) orderInfo.get("goodsAmount"));
			// Only order types 3 and 4 show freight; for example, type 2 hides the row.
			if (orderType != 3 && orderType != 4) {
				findViewById(R.id.order_freight_view).setVisibility(View.GONE);
			} else {
				findViewById(R.id.order_freight_view).setVisibility(
						View.VISIBLE);
				freightText.setText("+￥"
						+ (String) orderInfo.get("goodsPostage"));
			}

			String amountDesc = (String) orderInfo.get("goodsAmountDesc");
			if (!TextUtils.isEmpty(amountDesc)) {
				amountDescText.setVisibility(View.VISIBLE);
				amountDescText.setText(amountDesc);
			} else {
				amountDescText.setVisibility(View.GONE);
			}

			totalPriceText.setText("￥"
					+ (String) orderInfo.get("orderAmount"));
			int flower = CommonUtils2.toInt((String) orderInfo
					.get("orderUseFlower"));
			// The note shows only when flowers are deducted, for example "30朵小红花" for 30.
			if (flower > 0) {
				totalDescText.setText(flower + "朵小红花");
				totalDescText.setVisibility(View.VISIBLE);
			} else {
				totalDescText.setVisibility(View.GONE);
			}

			// goodsList is parsed from a JSON string and wrapped in a new ArrayList, so it can be
			// put into bundles as a Serializable.
			goodsList = new ArrayList<HashMap<String, Object>>(JsonParser.parseList((String) orderInfo
					.get("goodsList")));
			showGoodsFragment(goodsList);

			HashMap<String, Object> map = JsonParser
					.parseMap((String) orderInfo.get("addrInfo"));
			// The server's address is bound when no address was picked locally, or when the server
			// sent one. An address chosen in the picker survives only previews whose addrInfo
			// parses to null.
			if (addressInfo == null || map != null) {
				bindAddress(map);
			}
			bindPostage();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Any item click opens the full goods list.
		openGoodsList();
		return;
	}

	public void openGoodsList() {
		Intent page1 = new Intent(context, OrderShoppingActivity.class);
		if (goodsList != null) {
			// Only lists of two or more items are passed on; with zero or one, the goods screen
			// opens without extras.
			if (goodsList.size() > 1) {
				Bundle bundle = new Bundle();
				bundle.putSerializable(CommonUtils2.EXTRA_DATA, goodsList);
				page1.putExtras(bundle);
			}
		}
		startActivity(page1);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the url so onRestoreInstanceState can put it back after the activity is recreated.
		outState.putString("url", url);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("url")) {
			url = savedInstanceState.getString("url");

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// Request 0 covers both the new-address editor and the flower purchase, and both
			// reload the preview.
			if (requestCode == 0) {
				loadOrderInfo();
			} else if (requestCode == 1) {// 地址管理页面选择地址
				// The picker returns its address map under EXTRA_DATA. Keeping it in addressInfo
				// stops later previews without an address from replacing it.
				if (data != null) {
					addressInfo = (HashMap<String, Object>) data
							.getSerializableExtra(CommonUtils2.EXTRA_DATA);
					bindAddress(addressInfo);
				} else {
					loadOrderInfo();
				}

			}

		}
	}

	/**
	 * 初始化商品信息
	 */
	public void showGoodsFragment(ArrayList<HashMap<String, Object>> goodsList2) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		Fragment fragment;
		// A null or empty list leaves the current fragment in place. One item uses
		// OrderGoodsFragment; more items use MultiGoodsFragment.
		if (goodsList2 != null && goodsList2.size() > 0) {
			if (goodsList2.size() == 1) {
				fragment = new OrderGoodsFragment();
			} else {
				fragment = new MultiGoodsFragment();
			}
			Bundle bundle = new Bundle();
			bundle.putSerializable(CommonUtils2.EXTRA_DATA, goodsList);
			bundle.putInt("type", -1);
			fragment.setArguments(bundle);
			ft.replace(R.id.goods_fragment, fragment);
			// Unlike commit, commitAllowingStateLoss does not throw if the activity state was
			// already saved when a late reply arrives.
			ft.commitAllowingStateLoss();
		}
	}

	/** 绑定地址 */
	public void bindAddress(HashMap<String, Object> addressInfo) {
		if (addressInfo != null) {
			addressId = (String) addressInfo.get("addrId");
			// An empty addrId counts as no address: the new-address prompt shows, and the row tap
			// routes to the editor.
			if (TextUtils.isEmpty(addressId)) {// 无地址
				noAddress = true;
				newAddressLayout.setVisibility(View.VISIBLE);
				userAddressLayout.setVisibility(View.GONE);
			} else {
				noAddress = false;
				newAddressLayout.setVisibility(View.GONE);
				userAddressLayout.setVisibility(View.VISIBLE);

				String detail = (String) addressInfo.get("addrDetail");
				// The area is prefixed without a separator; for example, area "A" and detail "B 5"
				// show "AB 5".
				if (addressInfo.containsKey("addrArea")) {
					detail = (String) addressInfo.get("addrArea") + detail;
				}

				addressText.setText(detail);

				phoneText.setText((String) addressInfo.get("addrPhone"));
				nameText.setText((String) addressInfo.get("addrName"));
				if (CommonUtils2.toBoolean((String) addressInfo
						.get("addrDefault"))) {
					defaultBadge.setVisibility(View.VISIBLE);
				} else {
					defaultBadge.setVisibility(View.GONE);
				}
			}
		}
	}

	// 设置运费
	public void bindPostage() {
		if (orderInfo != null) {
			postageMoneyText.setText((String) orderInfo
					.get("orderPostageDesc"));
			// When hasPostage is false, only the flower row is hidden and postageLayout keeps its
			// current visibility.
			if (!CommonUtils2.toBoolean((String) orderInfo.get("hasPostage"))) {
				postageFlowerLayout.setVisibility(View.GONE);
			} else {
				postageLayout.setVisibility(View.VISIBLE);
				if (!CommonUtils2.toBoolean((String) orderInfo
						.get("hasUseFlower"))) {
					postageFlowerLayout.setVisibility(View.GONE);
				} else {
					postageFlowerLayout.setVisibility(View.VISIBLE);
					userFlowerText.setText((String) orderInfo
							.get("userFlowerNum") + "朵");
					postageDescText.setText((String) orderInfo
							.get("orderDeductionDesc"));
					// Compares the balance with the deduction. For example, 50 against 30 shows
					// the checkbox and hides the buy button, while 20 against 30 shows the buy
					// button.
					if (CommonUtils2.toInt((String) orderInfo
							.get("userFlowerNum")) >= CommonUtils2
							.toInt((String) orderInfo
									.get("orderDeductionNum"))) {
						buyButton.setVisibility(View.GONE);
						flowerCheckBox.setVisibility(View.VISIBLE);
					} else {
						// 花不够
						buyButton.setVisibility(View.VISIBLE);
						flowerCheckBox.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 获取URL指定name的value;
	 * 
	 * @param url
	 * @param name
	 * @return
	 */
	public String getUrlParam(String url, String name) {
		// Splits on '?', then reads only the part after the first one. For example,
		// "p?goodsId=7&goodsNum=2" with name "goodsNum" gives "2".
		String[] urlArray = url.split("[?]");
		String answer = null;
		if (urlArray != null && urlArray.length > 1) {
			String[] params = urlArray[1].split("&");
			if (params != null && params.length > 0) {
				for (int i = 0; i < params.length; i++) {
					String param = params[i];
					// Matching uses contains, so any parameter whose text includes the name
					// matches. When several match, the last one wins, and only the text between
					// the first and second '=' is kept.
					if (param.contains(name)) {
						String[] p = param.split("[=]");
						if (p != null && p.length > 1) {
							answer = p[1];
						}
					}
				}
			}
		}
		// The result is null when the url has no query or no matching parameter with a value.
		return answer;

	}

	public class OrderCreateCallback extends HttpCallback {
		/**
		 * The no-argument constructor leaves the indicator off; every request in this class passes
		 * true.
		 */
		boolean showDialog = false;

		public OrderCreateCallback() {

		}

		public OrderCreateCallback(boolean showDialog) {
			this.showDialog = showDialog;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (showDialog) {
				showLoading();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (showDialog) {
				hideLoading();
			}
		}

		@Override
		public void onSuccessObject(Object o) {
			super.onSuccessObject(o);
			// The response's data becomes the shared orderInfo that the bind methods read.
			ApiResponse2 response = (ApiResponse2) o;
			orderInfo = response.getData();
			bindOrderInfo();
		}

		@Override
		public void onOrderCreated(Map<String, Object> order) {
			super.onOrderCreated(order);
			CommonUtils.showToast(context, "订单创建成功");
			Intent page1 = new Intent(context, OrderDetailActivity.class);
			// The order map is cast to Serializable so it can travel as an intent extra.
			page1.putExtra(CommonUtils2.EXTRA_DATA, (Serializable) order);
			startActivity(page1);
			finish();
		}

		@Override
		public void onError(int errorNo, String msg) {
			super.onError(errorNo, msg);
			// Besides the base handling, error 215 shows the message and a non-cancelable dialog
			// whose button runs ReselectAddressListener.
			if (errorNo == 215) {
				CommonUtils.showMessage(context, msg, "");
				AlertDialogBuilder.create(context).setTitle("")
						.setCancelable(false)
						.setCanceledOnTouchOutside(false).setMessage(msg)
						.setConfirmText("重新选择")
						.setOnConfirmListener(new ReselectAddressListener(OrderConfirmActivity.this))
						.show();
			}
		}
	}

}
