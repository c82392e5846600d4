/*
 * Handles a successful reply for three growth actions, picking the branch by the request URL it
 * was built with. A record delete removes the entry at the activity's selectedIndex, rebinds the
 * adapter and reloads when the list becomes empty. A comment delete removes the adapter's selected
 * comment from that record's comment Vector. Marking a wonderful comment only shows a toast, and
 * onFinish dismisses the loading view.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

import org.apache.http.Header;

/**
 * 删除对应接口回调函数
 * 
 */
class BabyGrowthDeleteCallback extends ResultCallback {
	
	final BabyGrowthActivity activity;
	final String url;
	BabyGrowthDeleteCallback(BabyGrowthActivity activity, String url) {
		super();
		this.activity=activity;
		this.url = url;
	}

	@Override
	public void onResultSuccess(Header[] header, ApiResponse2 result,
			String cacheUrl, int cacheTag) {
		super.onResultSuccess(header, result, cacheUrl, cacheTag);
		if (this.url.equals(UrlConstants.deleteRecord)) {
			// Removal is by position, so selectedIndex must still name the record chosen before
			// the request was sent.
			this.activity.records.remove(this.activity.selectedIndex);
			this.activity.adapter.setItems(this.activity.records);
			AppUtils.showToast(this.activity.hostContext, this.activity.getString(R.string.growth_del_sucess));
			if (this.activity.records != null && this.activity.records.size() == 0) {
				this.activity.refreshRecords(true);
			}

		} else if (this.url.equals(UrlConstants.deleteRecordComment)) {// 删除成长评论
			AppUtils.showToast(this.activity.hostContext,this.activity.getString(R.string.wonderful_comment_del_sucess));
			@SuppressWarnings("unchecked")
			Vector<HashMap<String, Object>> comments = (Vector<HashMap<String, Object>>) this.activity.records
					.get(this.activity.selectedIndex).get("comment");
			// The Vector is changed in place inside the record map, so rebinding the same records
			// list shows the removal.
			comments.remove(this.activity.adapter.getSelectedCommentIndex());
			this.activity.adapter.setItems(this.activity.records);
			return;
		} else if (this.url.equals(UrlConstants.setWonderfulComment)) {
			AppUtils.showToast(this.activity.hostContext, this.activity.getString(R.string.wonderful_comment_sucess));
		}
	}

	@Override
	public void onFinish() {
		super.onFinish();
		this.activity.dissLoading();
	}
}
