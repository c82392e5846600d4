/*
 * Binds one comment row from a map: userName, commentTime through setTimeText, content, and the
 * userImg portrait drawn with the options passed in; rows without an item are left untouched.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;

import java.util.HashMap;
import java.util.List;

/**
 * 评论列表（成长记录详情、通知详情）：头像、昵称、时间、内容
 */
class CommentAdapter2 extends BaseListAdapter<HashMap<String, Object>> {

	final Activity activity;
	final DisplayImageOptions portraitOptions;

	CommentAdapter2(Activity activity, Context context, int layoutId,
			List<HashMap<String, Object>> items, DisplayImageOptions portraitOptions) {
		super(context, layoutId, items);
		this.activity = activity;
		// The same portrait options are used for every row.
		this.portraitOptions = portraitOptions;
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (hasItem) {
			// Each value is cast to String, so these keys must hold text or be null.
			holder.setText(R.id.name, (String) item.get("userName"))
					.setTimeText(R.id.time, (String) item.get("commentTime"))
					.setText(R.id.content, (String) item.get("content"))
					.setImageUrl(R.id.user_portrait, (String) item.get("userImg"), portraitOptions);
		}
	}
}
