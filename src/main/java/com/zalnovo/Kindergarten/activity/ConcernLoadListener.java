/*
 * Blank-view click handler for the follow/fans screen. It resets the activity's shared cursor and
 * asks CircleApi for the list, handing it a new ConcernListCallback instance each time.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.view.BlankView;

/**
 * 关注/粉丝列表为空时点击：从第一页重新加载
 */
class ConcernLoadListener implements BlankView.BlankViewListener {

	final CircleConcernOrFansActivity activity;

	ConcernLoadListener(CircleConcernOrFansActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick() {
		// This field is also passed as the cursor argument, so the reset has to happen before the
		// call.
		activity.lastCreateTime = "0";
		CircleApi.getInstance().getFollowList(activity.context, String.valueOf(activity.type), 10,
				activity.lastCreateTime, "0", activity.new ConcernListCallback());
	}
}
