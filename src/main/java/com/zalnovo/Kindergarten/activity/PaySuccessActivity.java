/*
 * Shows the result screen after a purchase, using the OrderModel passed in the extras. orderType
 * decides which sections are shown. At start, a loading dialog that cannot be cancelled is shown
 * and a PaySuccessTimerTask is scheduled two seconds later. onPayFinished reports the order to
 * setOrder with payStatus 1 and sets the paySuccess flag. onOrderSetResponse fills in the status,
 * the pay time and the stored flower total. The back key, the top bar and the user-flower button
 * all leave through CLEAR_TOP navigation chosen by orderType and orderFrom.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper.RequestBuilder;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.Map;
import java.util.Timer;

/**
 * 购买鲜花后的支付结果界面
 */
public class PaySuccessActivity extends BaseActivity {

	private Context context;
	private String title = "";
	/**
	 * orderFrom, orderType and payType stay 0 when no order arrives.
	 */
	private int orderFrom = 0;
	private int orderType = 0;
	private int payType = 0;
	private TextView payResultView;
	private LinearLayout flowerDescView;
	private LinearLayout flowerView, courseView;
	private Button userFlowerButton;
	Handler handler = new PaySuccessHandler(this);
	private OrderModel order;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.pay_success_view);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		title = getString(R.string.pay_detail);
		setTitle(title);
		setRightView(getString(R.string.pay_finish), -1);
		flowerDescView = (LinearLayout) findViewById(R.id.flower_desc_view);
		flowerView = (LinearLayout) findViewById(R.id.flower_view);
		courseView = (LinearLayout) findViewById(R.id.course_view);
		courseView.setVisibility(View.GONE);
		flowerView.setVisibility(View.VISIBLE);
		userFlowerButton = (Button) findViewById(R.id.user_flower);
		userFlowerButton.setOnClickListener(this);
		payResultView = (TextView) findViewById(R.id.pay_result);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			order = (OrderModel) bundle.getSerializable(CommonData.mapsKey);
		}

		if (order != null) {
			((TextView) findViewById(R.id.pay_name)).setText(order.getGoodsName());
			payType = order.getPayType();
			// payType is used directly as an index into the pay_type array, so it must be within
			// that array's range.
			String[] array = getResources().getStringArray(R.array.pay_type);
			((TextView) findViewById(R.id.pay_type)).setText(array[payType]);
			String orderNo = order.getOrderSn();
			((TextView) findViewById(R.id.pay_no)).setText(orderNo);
			orderFrom = order.getOrderFrom();
			orderType = order.getOrderType();
			// Type 0 shows the flower view and the user-flower button. Types 1 and 99 show the
			// course view. Type 2 shows the flower view without its description. Any other type
			// keeps the defaults set above, with the flower view visible and the course view gone.
			if (orderType == 0) {
				userFlowerButton.setVisibility(View.VISIBLE);
				flowerView.setVisibility(View.VISIBLE);
				courseView.setVisibility(View.GONE);
			} else if (orderType == 1) {
				flowerView.setVisibility(View.GONE);
				courseView.setVisibility(View.VISIBLE);
			} else if (orderType == 99) {
				flowerView.setVisibility(View.GONE);
				courseView.setVisibility(View.VISIBLE);
			} else if (orderType == 2) {
				flowerView.setVisibility(View.VISIBLE);
				courseView.setVisibility(View.GONE);
				flowerDescView.setVisibility(View.GONE);
			}
		}
		showLoadingThenFinish();
	}

	/**
	 * Without an order there is nothing to report, so only the loading dialog is dismissed.
	 */
	public void onPayFinished() {
		if (order != null) {
			submitOrder(order);
			// The flag is set as soon as the request is sent, without waiting for its response.
			preferences.putBoolean("paySuccess", true);
		} else {
			dissLoading();
		}
	}

	@Override
	public void onClick(View v) {
		// super.onClick is not called, so the left bar is handled here through back() like the
		// back key.
		int id = v.getId();
		switch (id) {
		case R.id.topBar_left_layout:
			back();
			break;
		case R.id.topBar_right_layout:
			if (orderType == 2) {
				goToVideoList();
			} else {
				goToFlowerOrder();
			}
			break;
		case R.id.user_flower:
			goToUserFlower();
			break;
		}
	}

	public void submitOrder(OrderModel order) {
		onShowLoading();
		RequestBuilder builder = new RequestBuilder(context);
		builder.setUrl(UrlConstants.setOrder)
				.addParam("orderSn", order.getOrderSn())
				.addParam("orderId", order.getOrderId())
				.addParam("payStatus", 1)
				.addParam("payType", payType)
				.setCallback(new PaySuccessCallback(this)).execute();
	}
	public void onOrderSetResponse(ApiResponse2 response) {
		Map<String, Object> extras = response.getExtras();
		String finishTime = (String) extras.get("finishTime");
		String userFlowerNum = (String) extras.get("userFlowerNum");
		String msgStatus = (String) extras.get("msgStatus");
		payResultView.setText(msgStatus);
		// The stored flower total is updated only when the parsed count is positive.
		int total = CommonData.parseIntOrZero(userFlowerNum);
		if (total > 0) {
			preferences.setTotalFlower(total);
		}
		((TextView) findViewById(R.id.pay_time)).setText(AppUtils.formatTime(finishTime));
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		// The back key is consumed and routed through back(), so the default back behavior does
		// not run.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}
	/**
	 * 区分视频花和购买花支付完跳转。
	 */
	public void back() {
		// Type 2 always returns to the video list. Otherwise orderFrom decides: 0 goes to the
		// user's flowers, 1 and 3 go to the flower shop, and 2 goes to the flower orders. Any
		// other value navigates nowhere and the screen stays open.
		if (orderType == 2) {
			goToVideoList();
		} else {
			switch (orderFrom) {
			case 0:
				goToUserFlower();
				break;
			case 1:
				goToShopBuyFlower();
				break;
			case 2:
				goToFlowerOrder();
				break;
			case 3:
				goToShopBuyFlower();
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	public void goToUserFlower() {
		// paySuccess is reset only when the order came from the user's flower screen, orderFrom 0.
		if (orderFrom == 0) {
			preferences.putBoolean("paySuccess", false);
		}
		Intent intent = new Intent(context, UserFlowerActivity.class);
		// CLEAR_TOP together with finish returns to an existing instance of the target and removes
		// the screens above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	public void goToFlowerOrder() {
		Intent intent = new Intent(context, UserFlowerOrderActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	public void goToShopBuyFlower() {
		Intent intent = new Intent(context, ShopBuyFlowerActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("finish", true);
		startActivity(intent);
		finish();
	}

	public void goToVideoList() {
		Intent intent = new Intent(context, VideoListActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}

	// 显示不可取消的加载框，2秒后执行定时任务
	public void showLoadingThenFinish() {

		// The dialog may not exist yet, so it is made non-cancellable only if it does.
		if (loadingDialog != null) {
			loadingDialog.setCancelable(false);
		}

		showLoading();

		Timer timer = new Timer();
		// The task runs on the Timer's background thread after 2000 ms.
		timer.schedule(new PaySuccessTimerTask(this), 2000l);
	}
}
