/*
 * Turns a purchase into a server order when asked, then hands it to charge. In this class, charge
 * only shows an "unsupported, unpaid" toast and posts PAY_FAIL with the order to the caller's
 * Handler. The five-argument pay chooses the order endpoint from kind and sends the order fields.
 * It copies the returned orderId, orderSn and goodsName back into the same OrderModel, then
 * charges it; without newOrder it charges the given order directly. The two-argument pay only
 * shows the toast, and the lazily created singleton holds no state.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Activity;
import android.os.Handler;
import android.widget.Toast;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.model.OrderModel;

import org.apache.http.Header;

import java.util.Map;

/**
 * 支付管理
 * <p>
 * 需要时先在服务器下单（小红花、课程、课程尾款、视频各有下单接口），再交给支付渠道。
 * 支付宝、微信支付的SDK不在本版本中，支付请求一律按“未支付”返回：
 * Handler收到 what={@link #PAY_FAIL}（obj为订单），不会收到表示成功的 what 0；
 * 通过EventBus等待结果的页面（PaymentEvent只在支付成功时发送）不会收到事件。
 */
public class PayManager {
	/** 未支付（失败或取消），obj为OrderModel */
	public static final int PAY_FAIL = 1;

	private static PayManager instance;

	private PayManager() {
	}

	/**
	 * Synchronized so that two threads calling this first at the same time cannot create two
	 * instances.
	 */
	public static synchronized PayManager getInstance() {
		if (instance == null) {
			instance = new PayManager();
		}
		return instance;
	}

	/**
	 * 发起支付，结果发给handler
	 *
	 * @param activity 发起支付的页面
	 * @param kind 商品种类：0小红花，1课程，99课程尾款，其它为视频等
	 * @param handler 接收结果：what 0 成功，1 未支付
	 * @param order 订单，payType 0支付宝 1微信
	 * @param newOrder 是否先生成新订单
	 */
	public void pay(final Activity activity, int kind, final Handler handler, final OrderModel order,
			boolean newOrder) {
		if (!newOrder) {
			charge(activity, handler, order);
			return;
		}
		// Nested ternary: kind 0 maps to addOrderFlower, 1 to addOrderCourse and 99 to
		// addSubOrderCourse; any other value, for example 5, goes to addOrder.
		String url = kind == 0 ? UrlConstants.addOrderFlower : kind == 1 ? UrlConstants.addOrderCourse
				: kind == 99 ? UrlConstants.addSubOrderCourse : UrlConstants.addOrder;
		new FlowerHelper.RequestBuilder(activity).setUrl(url)
				.addParam("goodsId", order.getGoodsId())
				.addParam("goodsNum", order.getGoodsNum())
				.addParam("payType", order.getPayType())
				.addParam("orderType", order.getOrderType())
				.addParam("orderFrom", order.getOrderFrom())
				.addParam("orderSn", order.getOrderSn())
				.setCallback(new ResultCallback() {
					@Override
					public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
						// The caller's own order object is updated in place, so the Handler
						// message carries the server's orderId and orderSn. Only success is
						// overridden here, so a failed order request posts nothing to the handler.
						Map<String, Object> created = response.getExtras();
						order.setOrderId((String) created.get("orderId"));
						order.setOrderSn((String) created.get("orderSn"));
						order.setGoodsName((String) created.get("goodsName"));
						charge(activity, handler, order);
					}
				}).execute();
	}

	/** 支付渠道：未支付 */
	private void charge(Activity activity, Handler handler, OrderModel order) {
		showUnpaid(activity, order);
		if (handler != null) {
			// obj is the order itself, so the receiver can read payType or orderSn straight from
			// msg.obj; a null handler means the toast is the only result.
			handler.obtainMessage(PAY_FAIL, order).sendToTarget();
		}
	}

	/**
	 * 发起支付，成功时通过EventBus发送PaymentEvent
	 */
	public void pay(Activity activity, OrderModel order) {
		showUnpaid(activity, order);
	}

	private void showUnpaid(Activity activity, OrderModel order) {
		if (activity == null) {
			return;
		}
		// Any payType other than 1, or a null order, is named as Alipay in the toast.
		String payName = (order != null && order.getPayType() == 1) ? "微信支付" : "支付宝";
		Toast.makeText(activity, "暂不支持" + payName + "，订单未支付", Toast.LENGTH_SHORT).show();
	}
}
