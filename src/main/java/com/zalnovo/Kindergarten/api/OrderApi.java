/*
 * Wraps the shop, cart and goods-order requests behind one lazily created instance that keeps no
 * other state. Each method copies its arguments into a RequestParams and posts it through an
 * ApiResultCallback to a UrlConstants address; getOrderInfo instead takes the address from the
 * caller. On success, each method turns the ApiResponse2 into calls on the given ApiCallback.
 * Paged lists use ApiResultCallback.PageCallback with the caller's isMore and pageSize, and the
 * three cart methods share CartCallback, so each reports the grouped list and then the totals.
 * requestOrderAction answers some actions at once without a request and sends the rest to their
 * own endpoints.
 */
package com.zalnovo.Kindergarten.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.model.OrderModel;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.Map;

/**
 * 商家、购物车和商品订单接口
 */
public class OrderApi {
	/**
	 * Created on the first getInstance call and never replaced after that.
	 */
	private static OrderApi instance;

	/**
	 * Synchronized so that concurrent first calls cannot each construct their own instance.
	 */
	public static synchronized OrderApi getInstance() {
		if (instance == null) {
			instance = new OrderApi();
		}
		return instance;
	}

	// ---------------- 商家 ----------------

	/** 商家详情:onShopInfo(商家信息),onCommentList(评论总数, 评论),onActivityList(活动总数, 活动) */
	public void getShopDetail(Context context, String shopId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// One extras map holds the shop plus the comment and activity totals and lists, so
				// it feeds three callbacks in this order. The two lists must be JSON strings or
				// null there, since they are cast to String before parsing.
				Map<String, Object> shop = response.getExtras();
				callback.onShopInfo(shop);
				// toInt keeps a missing or malformed total from throwing, so a null commentTotal
				// is reported as 0.
				callback.onCommentList(toInt(shop.get("commentTotal")),
						JsonParser.parseList((String) shop.get("commentList")));
				callback.onActivityList(toInt(shop.get("activityTotal")),
						JsonParser.parseList((String) shop.get("activityList")));
			}
		}.post(context, params, UrlConstants.getShopDetail);
	}

	/** 商家图片 onListSuccess / onListNull */
	public void getShopImages(Context context, String shopId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("shopId", shopId);
		// Only shopId is sent, so the paging arguments handed to PageCallback are fixed at isMore
		// "0" and pageSize 0.
		new ApiResultCallback.PageCallback(callback, "0", 0).post(context, params, UrlConstants.getShopImages);
	}

	/** 商家活动(分页) */
	public void getBusinessActivities(Context context, String businessId, String lastCreateTime, String isMore,
			int pageSize, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("businessId", businessId);
		// lastCreateTime is the cursor for the next page. isMore and pageSize go into both the
		// request and PageCallback, so both see the same page settings.
		params.put("lastCreateTime", lastCreateTime);
		params.put("isMore", isMore);
		params.put("pageSize", pageSize);
		new ApiResultCallback.PageCallback(callback, isMore, pageSize).post(context, params,
				UrlConstants.getBusinessActivities);
	}

	/** 商家评论(分页) */
	public void getBusinessComments(Context context, String businessId, String lastCommentTime, String isMore,
			int pageSize, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("businessId", businessId);
		params.put("lastCommentTime", lastCommentTime);
		params.put("isMore", isMore);
		params.put("pageSize", pageSize);
		new ApiResultCallback.PageCallback(callback, isMore, pageSize).post(context, params,
				UrlConstants.getBusinessComments);
	}

	/** 评论商家,成功 onSuccess */
	public void commitBusinessComment(Context context, String businessId, String content, String starNum,
			ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("businessId", businessId);
		params.put("content", content);
		params.put("starNum", starNum);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// Only code and msg reach the caller; nothing from the response body is passed on.
				callback.onSuccess(code, msg);
			}
		}.post(context, params, UrlConstants.addBusinessComment);
	}

	/** 按关键字搜索商家(分页) */
	public void searchBusiness(Context context, String keyword, String lastCreateTime, String isMore,
			int pageSize, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("keyword", keyword);
		params.put("lastCreateTime", lastCreateTime);
		params.put("isMore", isMore);
		params.put("pageSize", pageSize);
		new ApiResultCallback.PageCallback(callback, isMore, pageSize).post(context, params,
				UrlConstants.searchBusiness);
	}

	/** 附近商家(分页),游标为上一页最后一条的 createTime 和 calculation */
	public void getNearShops(Context context, double lat, double lng, String pageCursor, String isMore,
			int pageSize, int distanceIndex, String calculation, ApiCallback callback) {
		RequestParams params = new RequestParams();
		// Coordinates travel as decimal strings, e.g. 31.25 becomes "31.25"; distanceIndex and
		// calculation are sent as given.
		params.put("lat", String.valueOf(lat));
		params.put("lng", String.valueOf(lng));
		params.put("pageCursor", pageCursor);
		params.put("isMore", isMore);
		params.put("pageSize", pageSize);
		params.put("distanceIndex", distanceIndex);
		params.put("calculation", calculation);
		new ApiResultCallback.PageCallback(callback, isMore, pageSize).post(context, params,
				UrlConstants.getNearShops);
	}

	// ---------------- 购物车 ----------------

	/** 购物车列表:onListSuccess(按店铺分组的商品) / onListNull,然后 onSuccessObject(合计) */
	public void getCartList(Context context, ApiCallback callback) {
		// Uses an empty parameter set. CartCallback handles the answer exactly as it does for
		// changeCart and selectCart.
		new CartCallback(callback).post(context, new RequestParams(), UrlConstants.getCartList);
	}

	/** 从购物车删除cardIds(逗号分隔,共num件),回调同 getCartList */
	public void changeCart(Context context, int num, String cardIds, ApiCallback callback) {
		RequestParams params = new RequestParams();
		// num should match the number of ids in cardIds, e.g. num 2 with "12,15".
		params.put("num", num);
		params.put("cardIds", cardIds);
		new CartCallback(callback).post(context, params, UrlConstants.changeCart);
	}

	/**
	 * 选中或取消选中购物车商品 type:0选中 1取消选中 cardIds;2全选 3全不选;4选中 5取消选中 店铺shopId的商品。
	 * 回调同 getCartList
	 */
	public void selectCart(Context context, int type, String cardIds, String shopId, String shopNo,
			ApiCallback callback) {
		RequestParams params = new RequestParams();
		// All four fields are sent for every type, so a field a type doesn't use still goes out as
		// passed, e.g. shopId with type 0.
		params.put("type", type);
		params.put("cardIds", cardIds);
		params.put("shopId", shopId);
		params.put("shopNo", shopNo);
		new CartCallback(callback).post(context, params, UrlConstants.selectCart);
	}

	// ---------------- 订单 ----------------

	/** 确认订单页面的订单信息,url为商城页面的下单地址,成功 onSuccessObject(ApiResponse2) */
	public void getOrderInfo(Context context, String url, int useFlower, ApiCallback callback) {
		// Only useFlower is added here; the target is the caller's url rather than a UrlConstants
		// entry.
		RequestParams params = new RequestParams();
		params.put("useFlower", useFlower);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// The whole ApiResponse2 is handed on unparsed, whereas createOrder passes only
				// its extras.
				callback.onSuccessObject(response);
			}
		}.post(context, params, url);
	}

	/** 下单,成功 onOrderCreated(订单信息) */
	public void createOrder(Context context, int flower, String addressId, String goodsId, String goodsSpec,
			String goodsNum, int orderType, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("flower", flower);
		params.put("addressId", addressId);
		params.put("goodsId", goodsId);
		params.put("goodsSpec", goodsSpec);
		params.put("goodsNum", goodsNum);
		params.put("orderType", orderType);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// The extras map is reported as the newly created order.
				callback.onOrderCreated(response.getExtras());
			}
		}.post(context, params, UrlConstants.submitOrder);
	}

	/** 订单详情,成功 onSuccessObject(ApiResponse2) */
	public void getOrderDetail(Context context, String orderId, String orderSn, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("orderSn", orderSn);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				callback.onSuccessObject(response);
			}
		}.post(context, params, UrlConstants.getGoodsOrderInfo);
	}

	/**
	 * 订单按钮的操作(OrderModel.getOrderRequest):取消、删除、确认收货和再次购买请求服务器,
	 * 结果为 onCancelSuccess / onDeleteSuccess / onConfirmSuccess / onOrderCreated,失败 onActionFailure;
	 * 付款、申请退款、查看物流、退款进度直接回调 onPay / onApplyRefund / onViewExpress / onRefundExpress
	 */
	public void requestOrderAction(Context context, final int action, final String orderId, String orderSn,
			ApiCallback callback) {
		// Pay, apply refund, view express and refund express need no request: the matching
		// callback fires at once and the method returns.
		switch (action) {
		case OrderModel.ACTION_PAY:
			callback.onPay();
			return;
		case OrderModel.ACTION_APPLY_REFUND:
			callback.onApplyRefund();
			return;
		case OrderModel.ACTION_VIEW_EXPRESS:
			callback.onViewExpress();
			return;
		case OrderModel.ACTION_REFUND_EXPRESS:
			callback.onRefundExpress();
			return;
		}
		String url;
		// Each server action has its own endpoint. An action outside these four ends here with no
		// request and no callback.
		if (action == OrderModel.ACTION_CANCEL) {
			url = UrlConstants.cancelOrder;
		} else if (action == OrderModel.ACTION_DELETE) {
			url = UrlConstants.deleteOrder;
		} else if (action == OrderModel.ACTION_CONFIRM) {
			url = UrlConstants.confirmOrder;
		} else if (action == OrderModel.ACTION_BUY_AGAIN) {
			url = UrlConstants.buyAgain;
		} else {
			return;
		}
		RequestParams params = new RequestParams();
		// orderId is sent, and since it is final it is also kept for the success and failure
		// callbacks to report back.
		params.put("orderId", orderId);
		params.put("orderSn", orderSn);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// action is captured, so the answer is routed by the same value that chose the
				// URL. The else branch is reached only for buy again, because every other action
				// left the method before the request.
				if (action == OrderModel.ACTION_CANCEL) {
					callback.onCancelSuccess(code, msg, orderId);
				} else if (action == OrderModel.ACTION_DELETE) {
					callback.onDeleteSuccess(code, msg, orderId);
				} else if (action == OrderModel.ACTION_CONFIRM) {
					callback.onConfirmSuccess(code, msg, orderId);
				} else {
					callback.onOrderCreated(response.getExtras());
				}
			}

			@Override
			public void onResultFail(String msg, int code) {
				// super runs first so the base failure handling is kept; then onActionFailure
				// reports the failed order's id.
				super.onResultFail(msg, code);
				callback.onActionFailure(code, msg, orderId);
			}
		}.post(context, params, url);
	}

	/** 申请退款(可带一张图片),成功 onResultSuccess(code, msg, json) */
	public void submitRefund(Context context, String orderId, String orderSn, String expressNumber,
			String expressCompany, String image, String payType, String userName, String refundOrderSn,
			ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("orderSn", orderSn);
		params.put("expressNumber", expressNumber);
		params.put("expressCompany", expressCompany);
		params.put("payType", payType);
		params.put("userName", userName);
		params.put("refundOrderSn", refundOrderSn);
		// The optional image is added as the multipart part named "file" through putFile.
		ApiResultCallback.putFile(params, "file", image);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// The raw response content is passed on as the json argument.
				callback.onResultSuccess(code, msg, response.getContent());
			}
		}.post(context, params, UrlConstants.submitRefund);
	}

	/** 退款信息,成功 onRefundInfo(退款信息, 退款记录),没有记录时 onListNull */
	public void getRefundInfo(Context context, String orderId, String orderSn, String refundOrderSn,
			ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		params.put("orderSn", orderSn);
		params.put("refundOrderSn", refundOrderSn);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// The records list decides the outcome and must not be null. With no records, the
				// refund extras are not reported at all; only onListNull fires.
				if (response.getRecords().size() > 0) {
					callback.onRefundInfo(response.getExtras(), response.getRecords());
				} else {
					callback.onListNull();
				}
			}
		}.post(context, params, UrlConstants.getRefundInfo);
	}

	/**
	 * String.valueOf turns null into "null", which fails to parse. So null, "", "3.5" and numbers
	 * beyond the int range all give 0, while "12" gives 12.
	 */
	static int toInt(Object value) {
		try {
			return Integer.parseInt(String.valueOf(value));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/** 购物车接口的回调:列表和合计 */
	static class CartCallback extends ApiResultCallback {
		CartCallback(ApiCallback callback) {
			super(callback);
		}

		@Override
		void onSuccess(ApiResponse2 response, String msg, int code) {
			// Exactly one of onListSuccess and onListNull fires. Then onSuccessObject always
			// receives the extras with the totals, so an empty cart still gets its totals.
			if (response.getRecords().size() > 0) {
				callback.onListSuccess(response.getRecords());
			} else {
				callback.onListNull();
			}
			callback.onSuccessObject(response.getExtras());
		}
	}
}
