/*
 * Binds one following or fans row: name, portrait, and a follow button shown only when
 * activity.type is 1 and the user's status is not 1. Tapping the button records the row in
 * clickedPosition and sends a follow request whose ConcernListCallback is built with true.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.view.View;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.api.CircleApi;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 关注/粉丝列表：头像、昵称；粉丝列表里还没关注的人显示"关注"按钮
 */
class CircleUserAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final CircleConcernOrFansActivity activity;

	CircleUserAdapter(CircleConcernOrFansActivity activity, Context context, int layoutId,
			List<HashMap<String, Object>> items) {
		super(context, layoutId, items);
		this.activity = activity;
	}

	@Override
	protected void convert(ViewHolder holder, final HashMap<String, Object> item, boolean hasItem) {
		if (!hasItem) {
			return;
		}
		// Final so the click listener below can capture the row position at bind time.
		final int position = holder.getPosition();
		// status "1"：已关注
		boolean canFollow = activity.type == 1 && !"1".equals(item.get("status"));
		holder.setText(R.id.name, (String) item.get("userName"))
				.setImageUrl(R.id.user_portrait, (String) item.get("avataruserHeadUrl"),
						ImageLoaderHelper.getInstance(context).getPortraitOptions(R.drawable.common_portrait_default))
				.setVisible(R.id.btn_follow, canFollow)
				.setOnClickListener(R.id.btn_follow, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						activity.clickedPosition = position;
						CircleApi.getInstance().follow(activity.context, (String) item.get("userId"),
								activity.new ConcernListCallback(true));
					}
				});
	}
}
