/*
 * Notice messages, notice details and replies. Every method posts through an ApiResultCallback
 * subclass, and the paged ones pass the caller's load-more flag and page size to PageCallback.
 * getNoticeDetail also overrides the failure path, so a failed detail load reaches onError,
 * onErrorMessage and then onFailure with the noticeId.
 */
package com.zalnovo.Kindergarten.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 公告消息、公告详情和回复接口
 */
public class CommentApi {
	private static CommentApi instance;

	public static synchronized CommentApi getInstance() {
		if (instance == null) {
			instance = new CommentApi();
		}
		return instance;
	}

	/** 某类公告消息(分页) */
	public void getNoticeList(Context context, int type, String createTime, String isLoadMore, int pageSize,
			ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		params.put("createTime", createTime);
		params.put("isLoadMore", isLoadMore);
		params.put("pageSize", pageSize);
		// The server field is isLoadMore, but its value has the same meaning for PageCallback: "1"
		// means next page.
		new ApiResultCallback.PageCallback(callback, isLoadMore, pageSize).post(context, params,
				UrlConstants.getMessageList);
	}

	/** 把某类消息全部标为已读,成功 onLoaded */
	public void ignoreUnread(Context context, int type, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("type", type);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// No response data is passed on; onLoaded only signals that the read marks were
				// cleared.
				callback.onLoaded();
			}
		}.post(context, params, UrlConstants.ignoreUnread);
	}

	/** 公告详情,成功 onSuccessObject(公告HashMap),失败 onFailure(noticeId, msg) */
	public void getNoticeDetail(Context context, final String noticeId, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("noticeId", noticeId);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				callback.onSuccessObject(response.getExtras());
			}

			@Override
			public void onResultFail(String msg, int code) {
				// super runs first, so onError and onErrorMessage reach the callback before
				// onFailure.
				super.onResultFail(msg, code);
				callback.onFailure(noticeId, msg);
			}
		}.post(context, params, UrlConstants.getNoticeDetail);
	}

	/** 公告的回复(分页) */
	public void getCommentList(Context context, String noticeId, String lastCreateTime, String isMore,
			int pageSize, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("noticeId", noticeId);
		params.put("lastCreateTime", lastCreateTime);
		params.put("isMore", isMore);
		params.put("pageSize", pageSize);
		// Same paging as the notice list, but the server field here is named isMore.
		new ApiResultCallback.PageCallback(callback, isMore, pageSize).post(context, params,
				UrlConstants.getNoticeComments);
	}

	/** 回复公告,成功 onSuccess */
	public void submitComment(Context context, String noticeId, String content, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("noticeId", noticeId);
		params.put("content", content);
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				// Passes the server's code and message to onSuccess.
				callback.onSuccess(code, msg);
			}
		}.post(context, params, UrlConstants.addNoticeComment);
	}
}
