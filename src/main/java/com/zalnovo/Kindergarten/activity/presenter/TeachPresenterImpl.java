/*
 * Loads the teaching-plan list for a TeachView one page at a time. loadData calls onLoadStart,
 * then posts limit, endTime (the paging cursor) and type. A TeachListCallback built for that
 * request routes the reply. Type "1" is a next page, appended through onMoreLoaded or reported
 * through onEmptyPage; any other type is a first page, shown through onDataReset or reported
 * through onEmpty. onFinish forwards onLoadFinish, and failures go to onError with the server code
 * and message.
 */
package com.zalnovo.Kindergarten.activity.presenter;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.UrlConstants;

import org.apache.http.Header;

import java.util.HashMap;
import java.util.Vector;

/**
 * 保教计划列表：每页10条，按createTime分页。每行有title、createTime和文件地址url。
 */
public class TeachPresenterImpl implements TeachPresenter {
	/** 保教计划列表接口 */
	public static final String getTeachPlanList = UrlConstants.BASE_APP_URL
			+ "Kindgarten/getTeachPlanList";
	/**
	 * Sent as limit on every request.
	 */
	private static final int PAGE_SIZE = 10;

	private Context context;
	private TeachView view;

	public TeachPresenterImpl(Context context, TeachView view) {
		this.context = context;
		this.view = view;
	}

	@Override
	public void loadData(String lastCreateTime, String type) {
		view.onLoadStart();
		RequestParams params = new RequestParams();
		params.put("limit", PAGE_SIZE);
		params.put("endTime", lastCreateTime);
		params.put("type", type);
		// Whether a request is a next page is fixed per callback, so each reply goes to the branch
		// of the request that made it.
		RequestHelper.requestPost(context, params, getTeachPlanList, new TeachListCallback(
				"1".equals(type)));
	}

	class TeachListCallback extends ResultCallback {
		private final boolean loadMore;

		TeachListCallback(boolean loadMore) {
			this.loadMore = loadMore;
		}

		@Override
		public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg,
				int code) {
			super.onResultSuccess(headers, response, msg, code);
			Vector<HashMap<String, Object>> records = response.getRecords();
			// A null records list is treated as an empty page, so the views never receive null.
			if (records == null) {
				records = new Vector<HashMap<String, Object>>();
			}
			if (loadMore) {
				if (records.size() > 0) {
					view.onMoreLoaded(records);
				} else {
					view.onEmptyPage(records);
				}
			} else {
				if (records.size() > 0) {
					view.onDataReset(records);
				} else {
					view.onEmpty();
				}
			}
		}

		@Override
		public void onResultFail(String msg, int code) {
			super.onResultFail(msg, code);
			view.onError(code, msg);
		}

		@Override
		public void onFinish() {
			super.onFinish();
			view.onLoadFinish();
		}
	}
}
