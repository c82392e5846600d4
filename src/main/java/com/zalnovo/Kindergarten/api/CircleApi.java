/*
 * Circle account, follow, address and express requests. Each method builds RequestParams and an
 * ApiResultCallback subclass whose onSuccess sends the result to one ApiCallback method, often
 * with a value captured from the call's own arguments instead of the response. Errors, onStart and
 * onFinish come from ApiResultCallback.
 */
package com.zalnovo.Kindergarten.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.activity.UserLoginActivity;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.model.UserInfo;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 圈子用户(验证码、手机号、关注)和收货地址接口
 */
public class CircleApi {
	/**
	 * Created lazily on first getInstance call and kept for the life of the process.
	 */
	private static CircleApi instance;

	public static synchronized CircleApi getInstance() {
		if (instance == null) {
			instance = new CircleApi();
		}
		return instance;
	}

	/** 初始化圈子用户信息 */
	public void init(Context context) {
		// Only forwards the context to UserInfo.init.
		UserInfo.init(context);
	}

	/**
	 * 打开登录页面
	 * @param extras 附加给登录页面的参数,可以为null
	 * @param isLogin 登录页面的 isLogin 参数(重新登录)
	 */
	public static void toLogin(Context context, Bundle extras, boolean isLogin) {
		Intent intent = new Intent(context, UserLoginActivity.class);
		if (extras != null) {
			intent.putExtras(extras);
		}
		// Put after the extras, so it overrides any "isLogin" the extras already hold.
		intent.putExtra("isLogin", isLogin);
		// Starting an activity from a non-Activity context such as the application requires
		// FLAG_ACTIVITY_NEW_TASK on Android.
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * 发送验证码 codeType:1绑定手机 2更换手机 3注册 4忘记密码。
	 * 成功 onCodeSuccess;手机号已注册(code 5) onPhoneRegister
	 */
	public void sendCode(Context context, final String phone, final int codeType, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("codeType", codeType);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// randomCode is read from the response extras, cast to String, and passed to
				// either branch.
				String randomCode = (String) response.getExtras().get("randomCode");
				// Code 5 arrives as a server success but is routed to onPhoneRegister instead of
				// onCodeSuccess.
				if (code == 5) {
					callback.onPhoneRegister(phone, randomCode, codeType);
				} else {
					callback.onCodeSuccess(phone, randomCode, codeType);
				}
			}
		}.post(context, params, UrlConstants.sendCode);
	}

	/** 更换手机号,成功 onSuccessObject(新手机号) */
	public void changePhone(Context context, final String phone, int codeType, String randomCode,
			ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("codeType", codeType);
		params.put("randomCode", randomCode);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// Reports the phone number passed to this call, not a value from the response.
				callback.onSuccessObject(phone);
			}
		}.post(context, params, UrlConstants.changePhone);
	}

	/** 第三方登录后绑定手机号,成功后保存圈子用户信息并 onTouristUser */
	public void bindPhone(final Context context, String phone, String randomCode, String uid, String nickName,
			String type, String token, String userAvatar, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("phone", phone);
		params.put("randomCode", randomCode);
		params.put("uid", uid);
		params.put("nickName", nickName);
		params.put("type", type);
		params.put("token", token);
		params.put("userAvatar", userAvatar);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// UserInfo is initialised before saveUserInfo, so the save has an instance bound
				// to this context.
				UserInfo.init(context);
				UserInfo.getInstance().saveUserInfo(response);
				callback.onTouristUser();
			}
		}.post(context, params, UrlConstants.bindPhone);
	}

	/** 圈子用户信息,成功 onSuccessObject(用户信息HashMap) */
	public void getUserInfo(Context context, String userId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// The whole extras map of the response is passed on as the user's data.
				callback.onSuccessObject(response.getExtras());
			}
		}.post(context, params, UrlConstants.getBbsUserInfo);
	}

	/** 关注,成功 onFollowSuccess(userId) */
	public void follow(Context context, final String userId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// Reports the userId from the call, so the caller knows which row to update.
				callback.onFollowSuccess(userId);
			}
		}.post(context, params, UrlConstants.followUser);
	}

	/** 设为默认地址,成功 onSetDefAddress(code, msg) */
	public void setDefaultAddress(Context context, String addrId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("addrId", addrId);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				callback.onSetDefAddress(code, msg);
			}
		}.post(context, params, UrlConstants.setDefaultAddress);
	}

	/** 删除地址,成功 onDelAddress(code, msg) */
	public void deleteAddress(Context context, String addrId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("addrId", addrId);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				callback.onDelAddress(code, msg);
			}
		}.post(context, params, UrlConstants.deleteAddress);
	}

	/** 取消关注,成功 onCancelSuccess(userId) */
	public void cancelFollow(Context context, final String userId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// Same pattern as follow: the captured userId tells the caller which user was
				// unfollowed.
				callback.onCancelSuccess(userId);
			}
		}.post(context, params, UrlConstants.cancelFollow);
	}

	/** 关注或粉丝列表(分页) */
	public void getFollowList(Context context, String type, int pageSize, String lastCreateTime, String isMore,
			ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("pageSize", pageSize);
		params.put("lastCreateTime", lastCreateTime);
		params.put("isMore", isMore);
		new ApiResultCallback.PageCallback(callback, isMore, pageSize).post(context, params,
				UrlConstants.getFollowList);
	}

	/** 收货地址列表 onListSuccess / onListNull */
	public void getAddressList(Context context, ApiCallback callback) {
		// "0" with pageSize 0 always takes the first-page path, so the caller gets onListSuccess
		// or onListNull, and onComplete never fires.
		new ApiResultCallback.PageCallback(callback, "0", 0).post(context, new RequestParams(),
				UrlConstants.getAddressList);
	}

	/** 新增(addressId为空)或修改收货地址,成功 onSuccess */
	public void saveAddress(Context context, String name, String phone, String detail, String province,
			String city, String district, String street, String addressId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("addrName", name);
		params.put("addrPhone", phone);
		params.put("addrDetail", detail);
		params.put("addrProvince", province);
		params.put("addrCity", city);
		params.put("addrDistrict", district);
		params.put("addrStreet", street);
		// addrId is sent as given; with an empty id the server adds a new address.
		params.put("addrId", addressId);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				callback.onSuccess(code, msg);
			}
		}.post(context, params, UrlConstants.saveAddress);
	}

	/** 下一级地区列表 onListSuccess / onListNull */
	public void getAreaList(Context context, String areaLevel, String areaId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("areaLevel", areaLevel);
		params.put("areaId", areaId);
		// Like the address list, "0" and 0 give onListSuccess or onListNull and never onComplete.
		new ApiResultCallback.PageCallback(callback, "0", 0).post(context, params, UrlConstants.getAreaList);
	}

	/** 订单物流,成功 onExpress(物流信息, 物流记录),没有记录时 onListNull */
	public void getExpressInfo(Context context, String orderId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("orderId", orderId);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// When there are no records the extras are dropped and only onListNull is called.
				if (response.getRecords().size() > 0) {
					callback.onExpress(response.getExtras(), response.getRecords());
				} else {
					callback.onListNull();
				}
			}
		}.post(context, params, UrlConstants.getExpressInfo);
	}
}
