/*
 * Shows one order's details and runs the actions its status allows. The order map comes from the
 * intent's EXTRA_DATA extra or, when that is absent, from OrderApi.getOrderDetail, whose
 * OrderDetailCallback stores the response in orderInfo and calls showOrderInfo. showOrderInfo
 * re-reads orderId, orderSn, orderStatus and orderType from that map, and onClick and
 * OrderActionCallback then use those fields for button actions and payment. The activity registers
 * with EventBus in loadIntentData and unregisters in onDestroy, so a PaymentEvent for this page
 * reloads the order and opens the payment success screen.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.api.OrderApi;
import com.zalnovo.Kindergarten.event.PaymentEvent;
import com.zalnovo.Kindergarten.fragment.OrderGoodsFragment;
import com.zalnovo.Kindergarten.callback.HttpCallback;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.PayManager;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;
import com.zalnovo.Kindergarten.view.MyListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 订单详情页
 */
public class OrderDetailActivity extends BaseFragmentActivity {

	private TextView phoneText, addressText, nameText, defaultFlagText;
	private TextView orderStatusText;

	private LinearLayout orderView, payView;
	private RelativeLayout bottomView;
	private Button leftButton, rightButton;

	/**
	 * Rebuilt on every showOrderInfo from the JSON in the "goodsList" entry and handed to
	 * OrderGoodsFragment through its arguments.
	 */
	private ArrayList<HashMap<String, Object>> goodsList;

	/**
	 * orderId and orderSn start as intent extras, are overwritten with server values in
	 * showOrderInfo, and are the only state kept across a saved instance.
	 */
	private String orderId, orderSn, refundOrderSn;
	private TextView orderSnText, createTimeText, payText, amountDescText;
	private TextView orderDescText;
	private ImageView defaultImage;
	private TextView orderAmountText, goodsAmountText, freightText;
	/**
	 * orderType and orderStatus stay at their defaults until showOrderInfo parses them;
	 * orderStatus decides the button labels, the action codes sent from onClick and whether
	 * payment choices are shown.
	 */
	private int orderType = 0;
	private int orderStatus;
	/**
	 * Starts at 1 to match the first payment row, which is the row marked when paymentList is
	 * built with index 0; onItemClick sets it to 1 for position 0 and to 0 for any other row, and
	 * onPay sends it.
	 */
	private int payType = 1;
	private int extraFlag = 0;
	private int orderFrom = 5;
	/**
	 * String-keyed order data; every value read from it is cast to String, including amounts,
	 * status and nested JSON.
	 */
	private Map<String, Object> orderInfo;

	private TextView defaultAddressText;
	private TextView receiptAddressText;
	private MyListView paymentListView;
	BaseListAdapter<HashMap<String, Object>> paymentAdapter = null;
	List<HashMap<String, Object>> paymentList = null;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.order_detail_view);
		super.onCreate(savedInstanceState);
		// loadIntentData must run before initPageViews, because initPageViews decides from
		// orderInfo whether a network request is needed.
		loadIntentData();
		initPageViews();
	}

	private void loadIntentData() {
		context = this;
		// Paired with the unregister in onDestroy; while registered, onEvent(PaymentEvent)
		// receives payment results.
		EventBus.getDefault().register(this);
		setTopBarTitle("订单详情");
		setRightText("联系客服", -1);
		goodsList = new ArrayList<HashMap<String, Object>>();
		paymentList = CommonUtils2.getPaymentList(context, 0);
		orderId = getIntent().getStringExtra("orderId");
		orderSn = getIntent().getStringExtra("orderSn");
		refundOrderSn = getIntent().getStringExtra("refundOrderSn");
		// Falls back to 5 when the caller sets no "from" extra; the value is copied into the
		// OrderModel built in onPay.
		orderFrom = getIntent().getIntExtra("from", 5);
		// Null when the caller passed only ids, which makes initPageViews fetch the order;
		// otherwise the passed map is shown without a request.
		orderInfo = (Map<String, Object>) getIntent()
				.getSerializableExtra(CommonUtils2.EXTRA_DATA);
	}

	private void initPageViews() {
		// 收货地址
		findViewById(R.id.ll_address).setVisibility(View.GONE);
		findViewById(R.id.iv_def).setVisibility(View.GONE);
		defaultAddressText = (TextView) findViewById(R.id.tv_default_address);
		defaultFlagText = (TextView) findViewById(R.id.tv_default_address1);
		nameText = (TextView) findViewById(R.id.tv_name);
		phoneText = (TextView) findViewById(R.id.tv_phone);
		addressText = (TextView) findViewById(R.id.tv_address);
		receiptAddressText = (TextView) findViewById(R.id.tv_receipt_address);
		receiptAddressText.setVisibility(View.VISIBLE);
		// 订单
		orderView = (LinearLayout) findViewById(R.id.order_view);
		orderStatusText = (TextView) findViewById(R.id.order_status);
		orderDescText = (TextView) findViewById(R.id.order_desc);

		// 金额
		findViewById(R.id.order_amount_view).setVisibility(View.VISIBLE);
		goodsAmountText = (TextView) findViewById(R.id.goods_amount);
		orderAmountText = (TextView) findViewById(R.id.order_amount);
		freightText = (TextView) findViewById(R.id.order_freight);
		amountDescText = (TextView) findViewById(R.id.order_amount_desc);

		// 支付
		payView = (LinearLayout) findViewById(R.id.order_pay_view);
		orderSnText = (TextView) findViewById(R.id.order_sn);
		createTimeText = (TextView) findViewById(R.id.order_create_time);
		payText = (TextView) findViewById(R.id.order_pay);

		// 底部按钮
		bottomView = (RelativeLayout) findViewById(R.id.bottom_view);
		leftButton = (Button) findViewById(R.id.order_left);
		rightButton = (Button) findViewById(R.id.order_right);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		paymentListView = (MyListView) findViewById(R.id.order_payment_listview);
		paymentListView.setOnItemClickListener(this);

		// A caller that already holds the order map skips the request; a caller with only orderId
		// and orderSn triggers one.
		if (orderInfo == null) {
			loadOrderDetail();
		} else {
			showOrderInfo();
		}
	}

	/**
	 * Also used to refresh after a confirmed action and after a payment; each call makes a new
	 * OrderDetailCallback without the blocking dialog.
	 */
	public void loadOrderDetail() {
		OrderApi.getInstance().getOrderDetail(context, orderId, orderSn,
				new OrderDetailCallback());
	}

	public class OrderDetailCallback extends HttpCallback {

		/**
		 * true shows the blocking dialog through showLoading and hides it in onFinish; false calls
		 * onShowLoading instead and leaves onFinish hiding nothing in this class.
		 */
		boolean withLoading = false;

		public OrderDetailCallback() {
		}

		public OrderDetailCallback(boolean loading) {
			withLoading = loading;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (withLoading) {
				showLoading();
			} else {
				onShowLoading();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();
			if (withLoading) {
				hideLoading();
			}
		}

		@Override
		public void onSuccessObject(Object response) {
			super.onSuccessObject(response);
			// The response is cast to ApiResponse2; its data map replaces orderInfo wholesale
			// before the whole page is redrawn.
			ApiResponse2 rp = (ApiResponse2) response;
			orderInfo = rp.getData();
			showOrderInfo();
		}

	}

	/**
	 * Receives the outcome of a button action; the base HttpCallback calls whichever hook matches
	 * the server result, and each hook either closes, refreshes or opens another screen.
	 */
	public class OrderActionCallback extends HttpCallback {

		boolean withLoading = false;

		public OrderActionCallback() {
		}

		public OrderActionCallback(boolean loading) {
			withLoading = loading;
		}

		@Override
		public void onStart() {
			super.onStart();
			if (withLoading) {
				showLoading();
			}
		}

		@Override
		public void onFinish() {
			super.onFinish();

			if (withLoading) {
				hideLoading();
			}
		}

		@Override
		public void onDeleteSuccess(int code, String msg, String data) {
			super.onDeleteSuccess(code, msg, data);
			CommonUtils.showToast(context, msg);
			// The result is set before finish so the screen that opened this one sees RESULT_OK
			// and can refresh its list.
			markResultOk();
			finish();
		}

		@Override
		public void onCancelSuccess(int code, String msg, String data) {
			super.onCancelSuccess(code, msg, data);
			CommonUtils.showToast(context, msg);
			markResultOk();
			finish();
		}

		@Override
		public void onConfirmSuccess(int code, String msg, String data) {
			super.onConfirmSuccess(code, msg, data);
			CommonUtils.showToast(context, msg);
			// Unlike delete and cancel, a confirmed action keeps the screen open and reloads the
			// order to show its new status.
			loadOrderDetail();
			markResultOk();
		}

		@Override
		public void onApplyRefund() {
			super.onApplyRefund();
			Intent intent = new Intent(context, ShopRefundActivity.class);
			intent.putExtra(CommonUtils2.EXTRA_DATA, (Serializable) orderInfo);
			startActivity(intent);
		}

		@Override
		public void onRefundExpress() {
			super.onRefundExpress();
			Intent intent = new Intent(context, OrderShopExpressActivity.class);
			// The ids come from orderInfo rather than the fields, so this hook needs the order map
			// to be loaded.
			String orderId = (String) orderInfo.get("orderId");
			String orderSn = (String) orderInfo.get("orderSn");
			String refundOrderSn = (String) orderInfo.get("refundOrderSn");
			intent.putExtra("id", orderId);
			intent.putExtra("orderSn", orderSn);
			intent.putExtra("refundOrderSn", refundOrderSn);
			intent.putExtra("type", OrderShopExpressActivity.TYPE_REFUND);
			startActivity(intent);
		}

		@Override
		public void onViewExpress() {
			super.onViewExpress();
			Intent intent = new Intent(context, OrderShopExpressActivity.class);
			String orderId = (String) orderInfo.get("orderId");
			intent.putExtra("type", OrderShopExpressActivity.TYPE_EXPRESS);
			intent.putExtra("id", orderId);
			startActivity(intent);
		}

		@Override
		public void onPay() {
			super.onPay();
			OrderModel model = new OrderModel();
			model.setPayType(payType);
			model.setOrderSn(orderSn);
			model.setOrderType(orderType);
			model.setOrderFrom(orderFrom);
			// Page number 5 tags the payment as started here; onEvent ignores payment events whose
			// page is not 5.
			model.setOrderPayPage(5);
			PayManager.getInstance().pay(OrderDetailActivity.this, model);
		}

		@Override
		public void onActionFailure(int code, String msg, String data) {
			super.onActionFailure(code, msg, data);
		}

		@Override
		public void onOrderCreated(Map<String, Object> data) {
			// The new order's map goes to a fresh detail screen, which then shows it without a
			// network request, and this screen closes with RESULT_OK.
			super.onOrderCreated(data);
			setResult(RESULT_OK);
			Intent intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra(CommonUtils2.EXTRA_DATA, (Serializable) data);
			intent.putExtra("from", 5);
			startActivity(intent);
			finish();
		}

		@Override
		public void onOpenShoppingCart() {
			super.onOpenShoppingCart();
			Intent intent = new Intent(context, ShoppingCardActivity.class);
			startActivity(intent);
		}

		@Override
		public void onOpenOrderDetail(String orderId) {
			super.onOpenOrderDetail(orderId);
			OrderModel.openDetail(context, orderId);
		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.order_left:
			// The first argument selects the button side, 0 for left and 1 for right, and together
			// with the current orderStatus yields the action code sent to the server.
			int left = OrderModel.getOrderRequest(0, orderStatus);
			OrderApi.getInstance().requestOrderAction(context, left, orderId,
					orderSn, new OrderActionCallback(true));
			break;
		case R.id.order_right:
			int right = OrderModel.getOrderRequest(1, orderStatus);
			OrderApi.getInstance().requestOrderAction(context, right, orderId,
					orderSn, new OrderActionCallback(true));
			break;

		// The top-bar right text set in loadIntentData opens the call dialog.
		case R.id.topBar_right_layout:
			showCallDialog();
			break;
		default:
			break;
		}
	}

	public void showCallDialog() {
		// The number comes from a string resource and is formatted into the phone_content message;
		// the confirm button hands it to CallPhoneListener.
		final String phone = getString(R.string.about_mine_tel);
		String msg = String
				.format(getString(R.string.phone_content), phone);
		AlertDialogBuilder
				.create(context)
				.setMessage(msg)
				.setCancelText(R.string.confirm_cancel)
				.setConfirmText(R.string.phone_ok)
				.setOnConfirmListener(
						new CallPhoneListener(OrderDetailActivity.this, phone))
				.show();
	}

	public void showAddress() {
		if (orderInfo != null) {
			// addrInfo is itself a JSON string; a null or empty parsed map hides the whole address
			// row.
			Map<String, Object> addressObject = JsonParser
					.parseMap((String) orderInfo.get("addrInfo"));
			if (addressObject == null || addressObject.size() == 0) {
				findViewById(R.id.ll_address).setVisibility(View.GONE);
			} else {
				findViewById(R.id.ll_address).setVisibility(View.VISIBLE);
				addressText.setText((String) addressObject.get("addrDetail"));
				phoneText.setText((String) addressObject.get("addrPhone"));
				nameText.setText((String) addressObject.get("addrName"));
				String defaultAddress = (String) addressObject
						.get("addrDefault");
				// 是否是默认地址
				if (CommonUtils2.isTrue(defaultAddress)) {
					defaultFlagText.setVisibility(View.VISIBLE);
				} else {
					defaultFlagText.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * goodsList goes in the Bundle. commitAllowingStateLoss lets the replace go through even after
	 * state is saved, e.g. when a response arrives late.
	 */
	public void showGoodsFragment() {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		// A new fragment replaces the previous one in id_content, so repeated reloads never stack
		// goods lists.
		OrderGoodsFragment fragment = new OrderGoodsFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(CommonUtils2.EXTRA_DATA, goodsList);
		bundle.putInt("type", orderType);
		fragment.setArguments(bundle);
		transaction.replace(R.id.id_content, fragment);
		transaction.commitAllowingStateLoss();
	}

	/*
	 * 订单信息
	 */
	@SuppressWarnings("unchecked")
	public void showOrderInfo() {
		if (orderInfo != null) {
			// Taking the ids from the map means later actions use the server's values even when
			// the intent gave different or missing ids.
			refundOrderSn = (String) orderInfo.get("refundOrderSn");
			orderId = (String) orderInfo.get("orderId");
			orderSn = (String) orderInfo.get("orderSn");
			// The bottom bar is hidden first and shown again only if at least one of the two
			// buttons gets a label below.
			bottomView.setVisibility(View.GONE);
			orderView.setVisibility(View.VISIBLE);
			orderStatusText.setText((String) orderInfo.get("orderDesc"));
			String notes = (String) orderInfo.get("orderNotes");
			if (!TextUtils.isEmpty(notes)) {
				orderDescText.setText(notes);
				orderDescText.setVisibility(View.VISIBLE);
			} else {
				orderDescText.setText("");
				orderDescText.setVisibility(View.GONE);
			}
			goodsAmountText.setText("￥"
					+ (String) orderInfo.get("goodsTotalPrice"));
			String amount = (String) orderInfo.get("orderAmount");
			// orderFlower is parsed to an int and combined with the amount string by formatAmount
			// for the total shown.
			int flower = CommonUtils2.toInt((String) orderInfo.get("orderFlower"));
			String tvTxt = CommonUtils2.formatAmount(amount, flower);
			orderAmountText.setText(tvTxt);
			freightText.setText("￥" + (String) orderInfo.get("orderPostage"));
			orderSnText.setText(orderSn);
			createTimeText.setText(CommonUtils.formatDate((String) orderInfo
					.get("createTime")));
			orderStatus = CommonUtils2.toInt((String) orderInfo.get("orderStatus"));
			orderType = CommonUtils2.toInt((String) orderInfo.get("orderType"));

			String desc = (String) orderInfo.get("orderAmountDesc");
			if (!TextUtils.isEmpty(desc)) {
				amountDescText.setVisibility(View.VISIBLE);
				amountDescText.setText(desc);
			} else {
				amountDescText.setVisibility(View.GONE);
			}

			// The freight row shows only for order types 3 and 4.
			if (orderType == 3 || orderType == 4) {
				findViewById(R.id.order_freight_view).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.order_freight_view).setVisibility(View.GONE);
			}

			// 底部的操作按钮
			String left = OrderModel.getLeft(orderStatus);
			String right = OrderModel.getRight(orderStatus);
			if (!TextUtils.isEmpty(left)) {
				leftButton.setText(left);
				bottomView.setVisibility(View.VISIBLE);
				leftButton.setVisibility(View.VISIBLE);
			} else {
				leftButton.setVisibility(View.GONE);
			}

			if (!TextUtils.isEmpty(right)) {
				rightButton.setText(right);
				bottomView.setVisibility(View.VISIBLE);
				rightButton.setVisibility(View.VISIBLE);
			} else {
				rightButton.setVisibility(View.GONE);
			}

			// Status 0 attaches the payment adapter; statuses 0 and 3 show the payment list in
			// place of the paid-with row, while every other status shows the name of the recorded
			// payType.
			if (orderStatus == 0) {
				setupPaymentList();
			}
			if (orderStatus == 0 || orderStatus == 3) {
				payView.setVisibility(View.GONE);
				paymentListView.setVisibility(View.VISIBLE);
			} else {
				paymentListView.setVisibility(View.GONE);
				String payTypeName = (String) orderInfo.get("payType");
				payText.setText(CommonUtils2.getPayTypeName(context, payTypeName));
				payView.setVisibility(View.VISIBLE);
			}

			// A zero amount with positive orderFlower hides the paid-with row whatever the status,
			// e.g. orderAmount "0.00" with orderFlower "20".
			if (Float.parseFloat(amount) == 0 && flower > 0) {
				payView.setVisibility(View.GONE);
			}

			showAddress();

			String goods = (String) orderInfo.get("goodsList");
			// The fragment is only replaced when the parsed list has at least one item.
			goodsList = new ArrayList<HashMap<String, Object>>(JsonParser.parseList(goods));

			if (goodsList != null && goodsList.size() > 0) {
				showGoodsFragment();
			}
		}
	}

	// 支付方式列表
	public void setupPaymentList() {
		// The adapter is built once, on the first display of an unpaid order, and later calls only
		// reattach it.
		if (paymentAdapter == null) {
			paymentAdapter = new PaymentListAdapter(this, context,
					R.layout.order_payment_item, paymentList);
		}
		paymentListView.setAdapter(paymentAdapter);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent == paymentListView) {
			payType = (position == 0) ? 1 : 0;
			// The list is rebuilt with the tapped position marked and pushed into the existing
			// adapter.
			paymentList = CommonUtils2.getPaymentList(context, position);
			paymentAdapter.setData(paymentList);
		}
	}

	/**
	 * Called by greenrobot EventBus through its onEvent naming convention.
	 */
	public void onEvent(PaymentEvent event) {
		OrderModel model = event.getOrderModel();
		// Only payments started from onPay here carry page 5; events from other pages are ignored.
		if (model != null && model.getOrderPayPage() == 5) {
			markResultOk();
			loadOrderDetail();

			Intent intent = new Intent(context, PaySuccessActivity.class);
			intent.putExtra(CommonUtils2.EXTRA_DATA, model);
			startActivity(intent);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Only the two ids go into the bundle; orderInfo is not saved.
		outState.putString("orderId", orderId);
		outState.putString("orderSn", orderSn);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// The containsKey check leaves the current ids untouched when the bundle did not come from
		// onSaveInstanceState.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("orderId")) {
			orderId = savedInstanceState.getString("orderId");
			orderSn = savedInstanceState.getString("orderSn");
		}
	}

	/**
	 * Used after delete, cancel, confirm and payment so the caller learns the order changed.
	 */
	public void markResultOk() {
		setResult(RESULT_OK);

	}

}
