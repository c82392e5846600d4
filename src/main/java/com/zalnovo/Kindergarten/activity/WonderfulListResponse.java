/*
 * Callback for the highlight list request and for a second request whose records fill the banner;
 * requestUrl picks which. A list result goes to onListLoaded with the two stored arguments. Banner
 * records, when present, show the header and the class photo area. With no records, role type 1
 * loses the header view, while other roles keep it with the photo area hidden. onFinish stops the
 * refresh spinner.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.View;

import org.apache.http.Header;

import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 精彩集锦列表请求回调
 * 
 */
class WonderfulListResponse extends ResultCallback {

	final BabyWonderfulActivity activity;
	final String requestUrl;
	/**
	 * firstArg and secondArg are only stored to be handed to onListLoaded with the response.
	 */
	final String firstArg;
	final String secondArg;

	WonderfulListResponse(BabyWonderfulActivity activity, String requestUrl,
			String firstArg, String secondArg) {
		super();
		this.activity = activity;
		this.requestUrl = requestUrl;
		this.firstArg = firstArg;
		this.secondArg = secondArg;
	}

	@Override
	public void onResultSuccess(Header[] headers, ApiResponse2 response,
			String type, int count) {
		super.onResultSuccess(headers, response, type, count);
		if (requestUrl
				.equals(UrlConstants.getWonderfulList)) {
			activity.onListLoaded(response, firstArg, secondArg);
		} else {
			activity.bannerList = response.getRecords();

			// A null and an empty record list both take the else branch.
			boolean flag1 = activity.bannerList != null
					&& activity.bannerList.size() > 0;
			if (flag1) {
				activity.headerView.setVisibility(View.VISIBLE);
				activity.classPhotoLayout.setVisibility(View.VISIBLE);
				activity.refreshBanner();
				activity.adapter.notifyDataSetChanged();
			} else {
				PrefsManager preferences = activity.preferences;
				boolean flag2 = preferences.getRoleType() == 1;
				if (flag2) {
					activity.listView.removeHeaderView(activity.headerView);
				} else {
					activity.headerView.setVisibility(View.VISIBLE);
					activity.classPhotoLayout.setVisibility(View.GONE);
					activity.headerRelativeLayout.setVisibility(View.VISIBLE);
				}
				activity.adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onResultFail(String msg, int code) {
		super.onResultFail(msg, code);
		if (requestUrl
				.equals(UrlConstants.getWonderfulList)) {
			// 服务器请求失败
			if (activity.loadMode == 0) {
				activity.showState(2);
			}
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		activity.refreshLayout.setRefreshing(false);
	}
}
