/*
 * Carries one order through the payment screens and maps an order status to the two action buttons
 * of an order row. LEFT_ACTIONS and RIGHT_ACTIONS are indexed by status 0-8 and hold action codes.
 * ACTION_NAMES is indexed by action code and holds the button text, so getLeft and getRight go
 * status to action to label. openDetail opens either the goods web page or OrderDetailActivity.
 */
package com.zalnovo.Kindergarten.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.zalnovo.Kindergarten.activity.OrderDetailActivity;
import com.zalnovo.Kindergarten.util.CommonUtils2;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.io.Serializable;

/**
 * 订单Model,支付时传给支付页面和支付成功页面
 * 商品订单状态(orderStatus):0待付款 1待发货 2待收货 3已取消 4已完成 5退款申请中 6退货中 7已退款 8已关闭
 */
public class OrderModel implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 详情类型:商品 */
	public static final int TYPE_GOODS = 3;

	/** 订单操作,见 OrderApi.requestOrderAction */
	public static final int ACTION_NONE = 0;
	/**
	 * Action codes are also indexes into ACTION_NAMES, so they must stay within 0-8 and in step
	 * with that array.
	 */
	public static final int ACTION_CANCEL = 1;
	public static final int ACTION_PAY = 2;
	public static final int ACTION_APPLY_REFUND = 3;
	public static final int ACTION_VIEW_EXPRESS = 4;
	public static final int ACTION_CONFIRM = 5;
	public static final int ACTION_DELETE = 6;
	public static final int ACTION_BUY_AGAIN = 7;
	public static final int ACTION_REFUND_EXPRESS = 8;

	// 每个状态下左右两个按钮的操作,下标为订单状态
	private static final int[] LEFT_ACTIONS = { ACTION_CANCEL, ACTION_APPLY_REFUND, ACTION_VIEW_EXPRESS,
			ACTION_DELETE, ACTION_DELETE, ACTION_REFUND_EXPRESS, ACTION_REFUND_EXPRESS, ACTION_DELETE, ACTION_DELETE };
	/**
	 * Needs one entry per status, like LEFT_ACTIONS. getOrderRequest bounds-checks only against
	 * LEFT_ACTIONS, so the two arrays must keep the same length.
	 */
	private static final int[] RIGHT_ACTIONS = { ACTION_PAY, ACTION_NONE, ACTION_CONFIRM,
			ACTION_BUY_AGAIN, ACTION_BUY_AGAIN, ACTION_NONE, ACTION_NONE, ACTION_BUY_AGAIN, ACTION_NONE };
	// 操作对应的按钮文字,下标为操作
	private static final String[] ACTION_NAMES = { "", "取消订单", "立即付款", "申请退款", "查看物流",
			"确认收货", "删除订单", "再次购买", "退款进度" };

	private int payType;
	private int orderType;
	private String goodsId;
	private int goodsNum;
	private String goodsName;
	private String orderId;
	private String orderSn;
	private int orderFrom;
	private int orderPayPage;

	/** 打开订单详情 */
	public static void openDetail(Context context, String orderId) {
		Intent intent = new Intent(context, OrderDetailActivity.class);
		intent.putExtra("orderId", orderId);
		// A non-Activity context, such as the application context, has no task to start into, so
		// startActivity needs FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/** 打开详情:type为3时打开商品详情页面,否则打开订单详情(来源为type) */
	public static void openDetail(Context context, int type, String id) {
		if (type == TYPE_GOODS) {
			// The token is appended right after goodsDetail with no parameter name, so goodsDetail
			// must already end where the token value belongs.
			String url = UrlConstants.goodsDetail + UserInfo.getInstance().getUserToken() + "&goodsId=" + id;
			CommonUtils2.openUrl(context, url);
		} else {
			Intent intent = new Intent(context, OrderDetailActivity.class);
			intent.putExtra("orderId", id);
			// The type is forwarded as "from"; the one-argument overload sends no "from" extra.
			intent.putExtra("from", type);
			if (!(context instanceof Activity)) {
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	/**
	 * 订单状态下按钮对应的操作
	 * @param side 0左边按钮 1右边按钮
	 */
	public static int getOrderRequest(int side, int status) {
		// An out-of-range status, such as -1 or 9, gives ACTION_NONE, whose label is empty, so no
		// button shows.
		if (status < 0 || status >= LEFT_ACTIONS.length) {
			return ACTION_NONE;
		}
		// Any side other than 0 counts as the right button. Example: status 0 gives ACTION_CANCEL
		// for side 0 and ACTION_PAY for side 1.
		return side == 0 ? LEFT_ACTIONS[status] : RIGHT_ACTIONS[status];
	}

	/** 左边按钮文字,空字符串表示不显示 */
	public static String getLeft(int status) {
		// Example: status 3 gives ACTION_DELETE (6), whose label is "删除订单".
		return ACTION_NAMES[getOrderRequest(0, status)];
	}

	/** 右边按钮文字,空字符串表示不显示 */
	public static String getRight(int status) {
		// Example: status 1 gives ACTION_NONE, whose label is "", so the right button stays
		// hidden.
		return ACTION_NAMES[getOrderRequest(1, status)];
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public int getGoodsNum() {
		return goodsNum;
	}

	public void setGoodsNum(int goodsNum) {
		this.goodsNum = goodsNum;
	}

	public String getGoodsName() {
		return goodsName;
	}

	/** 由支付流程在下单后填写 */
	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getOrderId() {
		return orderId;
	}

	/** 由支付流程在下单后填写 */
	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getOrderSn() {
		return orderSn;
	}

	public void setOrderSn(String orderSn) {
		this.orderSn = orderSn;
	}

	public int getOrderFrom() {
		return orderFrom;
	}

	public void setOrderFrom(int orderFrom) {
		this.orderFrom = orderFrom;
	}

	public int getOrderPayPage() {
		return orderPayPage;
	}

	public void setOrderPayPage(int orderPayPage) {
		this.orderPayPage = orderPayPage;
	}
}
