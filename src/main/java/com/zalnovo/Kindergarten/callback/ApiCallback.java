/*
 * Gives every callback an empty default, so an API class can call whichever hooks suit a request
 * and a subclass overrides only those it handles. A hook nobody overrides does nothing. The hooks
 * fall into groups: request lifecycle, list paging, user, address, and shop, cart and order.
 */
package com.zalnovo.Kindergarten.callback;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 接口请求回调(CircleApi、OrderApi、CommentApi、ApiClient、FileDownloader)。
 * 所有方法默认不做任何事,子类只覆盖需要的方法;每个接口调用哪个方法见各个Api类。
 */
public class ApiCallback {

	// ---------------- 请求过程 ----------------

	/** 请求开始 */
	public void onStart() {
	}

	/** 请求结束(成功或失败之后) */
	public void onFinish() {
	}

	/** 请求失败 */
	public void onError(int code, String msg) {
	}

	/** 请求失败,id为请求的对象 */
	public void onFailure(String id, String msg) {
	}

	/** 请求失败的提示 */
	public void onErrorMessage(String msg) {
	}

	/** 请求成功的提示 */
	public void onResultMessage(String msg) {
	}

	/** 请求成功 */
	public void onSuccess(int code, String msg) {
	}

	/** 请求成功,带服务器返回的json */
	public void onResultSuccess(int code, String msg, String json) {
	}

	/** 请求成功,带返回的对象 */
	public void onSuccessObject(Object object) {
	}

	/** 请求成功,id为请求的对象 */
	public void onMessageResult(String id, String msg) {
	}

	// ---------------- 列表 ----------------

	/** 第一页数据 */
	public void onListSuccess(Object list) {
	}

	/** 下一页数据 */
	public void onMoreSuccess(Object list) {
	}

	/** 第一页没有数据 */
	public void onListNull() {
	}

	/** 数据已全部加载 */
	public void onComplete() {
	}

	/** 列表数据 */
	public void onListLoaded(Vector<HashMap<String, Object>> list) {
	}

	/** 一页列表数据,count为页码 */
	public void onPageLoaded(Vector<HashMap<String, Object>> list, int count) {
	}

	/** 返回的数据 */
	public void onMapLoaded(HashMap<String, Object> map) {
	}

	/** 列表已刷新 */
	public void onLoaded() {
	}

	/** 删除了列表第position项 */
	public void onDelete(int position, String id) {
	}

	// ---------------- 用户 ----------------

	/** 验证码已发送 */
	public void onCodeSuccess(String phone, String code, int codeType) {
	}

	/** 手机号已注册 */
	public void onPhoneRegister(String phone, String code, int codeType) {
	}

	/** 绑定手机号后以圈子用户身份登录 */
	public void onTouristUser() {
	}

	/** 已关注 */
	public void onFollowSuccess(String userId) {
	}

	/** 已取消关注 */
	public void onCancelSuccess(String userId) {
	}

	// ---------------- 收货地址 ----------------

	public void onSetDefAddress(int code, String msg) {
	}

	public void onDelAddress(int code, String msg) {
	}

	// ---------------- 商家、购物车、订单 ----------------

	public void onShopInfo(Map<String, Object> info) {
	}

	/**
	 * OrderApi passes 0 as the total when the shop's count is missing or not a number.
	 */
	public void onCommentList(int total, Vector<HashMap<String, Object>> list) {
	}

	public void onActivityList(int total, Vector<HashMap<String, Object>> list) {
	}

	public void onShopClick(String shopId, String shopNo) {
	}

	/**
	 * Receives the extras of a new order, both from createOrder and from buy again.
	 */
	public void onOrderCreated(Map<String, Object> order) {
	}

	public void onOpenShoppingCart() {
	}

	public void onOpenOrderDetail(String orderId) {
	}

	public void onDeleteSuccess(int code, String msg, String orderId) {
	}

	/**
	 * Overloads onCancelSuccess(String userId) by signature, so overriding the follow variant does
	 * not catch order cancels, and the reverse also holds.
	 */
	public void onCancelSuccess(int code, String msg, String orderId) {
	}

	public void onConfirmSuccess(int code, String msg, String orderId) {
	}

	/**
	 * Called when a cancel, delete, confirm or buy-again request fails, carrying that order's id.
	 */
	public void onActionFailure(int code, String msg, String orderId) {
	}

	/**
	 * requestOrderAction fires this without any request, as it does the three hooks below.
	 */
	public void onPay() {
	}

	public void onApplyRefund() {
	}

	public void onViewExpress() {
	}

	public void onRefundExpress() {
	}

	/** 物流信息和物流记录 */
	public void onExpress(Map<String, Object> info, Vector<HashMap<String, Object>> list) {
	}

	/** 退款信息和退款记录 */
	public void onRefundInfo(Map<String, Object> info, Vector<HashMap<String, Object>> list) {
	}
}
