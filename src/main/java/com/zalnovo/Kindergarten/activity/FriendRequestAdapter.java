/*
 * Adapter for friend-request rows. It binds name and mobile and gives each accept button a
 * listener carrying the row's position back to the fragment.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 好友申请一行：名字、手机号和"同意"按钮
 */
class FriendRequestAdapter extends BaseListAdapter<HashMap<String, Object>> {

	final FriendRequestFragment fragment;

	FriendRequestAdapter(FriendRequestFragment fragment, Context context, int layoutResId, List<HashMap<String, Object>> data) {
		super(context, layoutResId, data);
		this.fragment = fragment;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (hasItem) {
			holder.setText(R.id.friend_name, (String) item.get("name"))
					.setText(R.id.friend_phone, (String) item.get("mobile"))
					.setOnClickListener(R.id.friend_accept,
							new FriendAcceptClickListener(fragment, holder.getPosition()));
		}
	}
}
