/*
 * Growth-record comment and circle baby requests. Each method fills RequestParams and then builds
 * an ApiResultCallback whose onSuccess override chooses which ApiCallback method gets the result.
 * Its post call sends the request and takes care of onStart, error and finish.
 */
package com.zalnovo.Kindergarten.api;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.callback.ApiCallback;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 成长记录评论和圈子宝宝接口
 */
public class ApiClient {
	private static ApiClient instance;

	/**
	 * synchronized, so two threads making the first call still share one instance.
	 */
	public static synchronized ApiClient getInstance() {
		if (instance == null) {
			instance = new ApiClient();
		}
		return instance;
	}

	/** 成长记录的评论(分页) */
	public void getGrowthComments(Context context, String recordId, String lastCommentTime, String isMore,
			int pageSize, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("recordId", recordId);
		params.put("lastCommentTime", lastCommentTime);
		params.put("isMore", isMore);
		params.put("pageSize", pageSize);
		// The callback keeps isMore and pageSize so it can choose between first page and next
		// page, and detect the last page.
		new ApiResultCallback.PageCallback(callback, isMore, pageSize).post(context, params,
				UrlConstants.getRecordComments);
	}

	/** 宝宝列表,成功 onListLoaded */
	public void getBabyList(Context context, String other, ApiCallback callback) {
		RequestParams params = new RequestParams();
		params.put("other", other);
		// The anonymous subclass reaches the caller's callback through the inherited field, which
		// is never null.
		new ApiResultCallback(callback) {
			@Override
			void onSuccess(ApiResponse2 response, String msg, int code) {
				callback.onListLoaded(response.getRecords());
			}
		}.post(context, params, UrlConstants.getBabyList);
	}

	/** 添加宝宝(头像文件可以为空),成功 onSuccess */
	public void addStudent(Context context, String cropPath, String studentName, String sex, String babyBirth,
			String relationship, ApiCallback callback) {
		// Add and update share this parameter builder; update differs only by babyId and the URL.
		RequestParams params = babyParams(cropPath, studentName, sex, babyBirth, relationship);
		new SaveCallback(callback).post(context, params, UrlConstants.addBaby);
	}

	/** 修改宝宝信息(头像文件可以为空),成功 onSuccess */
	public void updateStudent(Context context, String babyId, String cropPath, String studentName, String sex,
			String babyBirth, String relationship, ApiCallback callback) {
		RequestParams params = babyParams(cropPath, studentName, sex, babyBirth, relationship);
		params.put("babyId", babyId);
		new SaveCallback(callback).post(context, params, UrlConstants.updateBaby);
	}

	private static RequestParams babyParams(String cropPath, String studentName, String sex, String babyBirth,
			String relationship) {
		RequestParams params = new RequestParams();
		params.put("studentName", studentName);
		params.put("sex", sex);
		params.put("babyBirth", babyBirth);
		params.put("relationship", relationship);
		// An empty or null cropPath sends no "file" part, so the avatar is left unchanged.
		ApiResultCallback.putFile(params, "file", cropPath);
		return params;
	}

	/**
	 * Passes the server's code and message straight to onSuccess.
	 */
	static class SaveCallback extends ApiResultCallback {
		SaveCallback(ApiCallback callback) {
			super(callback);
		}

		@Override
		void onSuccess(ApiResponse2 response, String msg, int code) {
			callback.onSuccess(code, msg);
		}
	}
}
