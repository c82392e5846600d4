/*
 * Shows a booking form for one course, lets the user pick a head count and one of two payment
 * options, and hands the order to PayManager. The CourseModel comes from the saved state under
 * "model" after recreation, or else from the intent extra under CommonData.mapsKey, and initView
 * copies its fields into the price and display state. The add and minus buttons change goodsNum
 * and recompute totalPrice through multiplyPrice, while the confirm button builds the OrderModel
 * in commit. An OK result with request code 2017 opens the order detail screen and closes this
 * one.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.model.CourseModel;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.PayManager;
import com.zalnovo.Kindergarten.view.LoadListView;

import java.math.BigDecimal;
import java.util.HashMap;

public class UtilityTrainAppointmentActivity extends BaseActivity {
	private Context context;
	private Activity activity;
	private LoadListView loadListView;
	private ListView listView;
	private String pageTitle = "";
	private String zeroString = "0";
	private TextView countText, countMoneyText, itemTitleText, moneyText,
			perCountText;
	/**
	 * Starts at 1 to match the single-person total shown on first display; the minus handler never
	 * lets it drop below 1.
	 */
	private int goodsNum = 1;
	private String cid,title, reservationPrice, reservationNum, coverFile;
	/**
	 * Parsed once from the reservationPrice string; totalPrice is this value times goodsNum,
	 * rounded to two decimals.
	 */
	private double unitPrice;
	private double totalPrice;
	private RelativeLayout rlZhifubao, rlWeixin;
	private CheckBox zhifubaoCheckBox, weixinCheckBox;
	private ImageView photoView;
	private Button okButton;
	/**
	 * Built around this activity and handed to PayManager.pay in commit.
	 */
	private Handler handler = new TrainOrderHandler(this);
	private Button addButton, minusButton;
	private CourseModel courseModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.setContentView(R.layout.utility_train_appointment);
		super.onCreate(savedInstanceState);
		context = this;
		activity = this;
		this.initView(savedInstanceState);
	}

	private void initView(Bundle savedInstanceState) {
		this.pageTitle = getString(R.string.utility_train_appointment);
		this.setTitle(pageTitle);
		// The saved state wins over the intent, so a recreated activity keeps the model stored by
		// onSaveInstanceState.
		if (savedInstanceState != null
				&& savedInstanceState.containsKey("model")) {
			this.courseModel = (CourseModel) savedInstanceState
					.getSerializable("model");
		} else {
			this.courseModel = (CourseModel) this.getIntent()
					.getSerializableExtra(CommonData.mapsKey);
		}

		// Without a model, unitPrice and totalPrice stay 0 and the id, price and title fields stay
		// null.
		if (courseModel != null) {
			this.cid = courseModel.getCid();
			this.reservationPrice = courseModel.getReservationPrice();
			this.reservationNum = courseModel.getReservationNum();
			this.coverFile = courseModel.getCoverFile();
			this.title = courseModel.getTitle();
			// Float.valueOf throws NumberFormatException for a non-numeric price and
			// NullPointerException for a null one; "12.5" gives 12.5.
			unitPrice = Float.valueOf(reservationPrice);
			totalPrice = unitPrice;
		}

		addButton = (Button) this.findViewById(R.id.bt_add);
		minusButton = (Button) this.findViewById(R.id.bt_minus);
		okButton = (Button) this.findViewById(R.id.bt_ok);
		// This activity is the single click listener, and onClick dispatches on the view id.
		addButton.setOnClickListener(this);
		minusButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		countText = (TextView) this.findViewById(R.id.tv_count);
		moneyText = (TextView) this.findViewById(R.id.tv_money);
		perCountText = (TextView) this.findViewById(R.id.tv_per_count);
		countMoneyText = (TextView) this.findViewById(R.id.tv_count_money);
		itemTitleText = (TextView) this.findViewById(R.id.common_item_title);
		photoView = (ImageView) this.findViewById(R.id.photo);
		zhifubaoCheckBox = (CheckBox) this.findViewById(R.id.cb_zhifubao);
		weixinCheckBox = (CheckBox) this.findViewById(R.id.cb_weixin);
		rlZhifubao = (RelativeLayout) this.findViewById(R.id.rl_zhifubao);
		rlWeixin = (RelativeLayout) this.findViewById(R.id.rl_weixin);
		rlZhifubao.setOnClickListener(this);
		rlWeixin.setOnClickListener(this);
		ImageLoader.getInstance().displayImage(this.coverFile, photoView);
		this.perCountText.setText(reservationNum + "人");
		moneyText.setText(this.reservationPrice + "元/人");
		// The total starts as the raw price string, which matches the starting count of 1.
		this.countMoneyText.setText(this.reservationPrice);
		this.itemTitleText.setText(this.title);

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.bt_minus:
			// Decrementing from 1 gives 0, which is clamped back to 1, so the total stays at one
			// unit price.
			goodsNum--;
			if (goodsNum <= 1) {
				goodsNum = 1;
			}
			// For example, unitPrice 12.5 and goodsNum 3 give 37.5, shown as "37.5".
			totalPrice = multiplyPrice(unitPrice, goodsNum);
			this.countMoneyText.setText(String.valueOf(totalPrice));
			this.countText.setText(String.valueOf(goodsNum));
			break;
		case R.id.bt_add:
			// No upper bound is applied to the count.
			goodsNum++;
			this.countText.setText(String.valueOf(goodsNum));
			totalPrice = unitPrice * goodsNum;
			this.countText.setText(String.valueOf(goodsNum));
			totalPrice = multiplyPrice(unitPrice, goodsNum);
			this.countMoneyText.setText(String.valueOf(totalPrice));
			break;
		// Tapping either row checks its box and clears the other, so the two boxes act as one
		// choice.
		case R.id.rl_zhifubao:
			zhifubaoCheckBox.setChecked(true);
			weixinCheckBox.setChecked(false);
			break;
		case R.id.rl_weixin:
			weixinCheckBox.setChecked(true);
			zhifubaoCheckBox.setChecked(false);
			break;
		case R.id.bt_ok:
			this.commit();
			break;
		}
	}

	public void commit() {
		OrderModel orderModel = new OrderModel();
		orderModel.setGoodsId(cid);
		orderModel.setGoodsNum(goodsNum);
		// Pay type is 0 only when the zhifubao box is checked; any other state, including neither
		// box checked, sends 1.
		orderModel.setPayType(zhifubaoCheckBox.isChecked() ? 0 : 1);
		orderModel.setOrderType(1);
		orderModel.setOrderSn("");
		PayManager.getInstance().pay(activity, 1, handler, orderModel, true);
	}

	/**
	 * Opens PaySuccessActivity with the given order as the extra under CommonData.mapsKey.
	 */
	void openPaySuccess(OrderModel order) {
		Intent intent = new Intent(context, PaySuccessActivity.class);
		intent.putExtra(CommonData.mapsKey, order);
		startActivity(intent);
	}

	/**
	 * Multiplies as doubles, then rounds half up to two decimals through BigDecimal. For example,
	 * 3.333 × 3 ≈ 9.999 becomes 10.00, returned as 10.0. new BigDecimal(double) takes the exact
	 * binary value of the product.
	 */
	public double multiplyPrice(double et1, double et2) {
		BigDecimal b1 = new BigDecimal(et1 * et2);
		return b1.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result with request code 2017 is handled. An "id" extra opens
		// UtilityTrainOrderDetail with a map holding orderStatus "4" and that orderId.
		switch (resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 2017:
				if (data != null && data.hasExtra("id")) {
					Intent intent2 = new Intent(context,
							UtilityTrainOrderDetail.class);
					HashMap<String, String> order = new HashMap<String, String>();
					order.put("orderStatus", "4");
					order.put("orderId", data.getStringExtra("id"));
					intent2.putExtra(CommonData.mapsKey, order);
					startActivity(intent2);
				}
				// Runs whether or not an id came back, so this screen closes after any OK 2017
				// result.
				finish();
				break;
			}
			break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Stored under the key that initView checks first on recreation.
		outState.putSerializable("model", courseModel);
	}

}
