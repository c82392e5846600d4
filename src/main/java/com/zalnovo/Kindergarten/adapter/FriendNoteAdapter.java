/*
 * Binds each friend-post map to a circle_note_item row. The row shows the avatar, loaded with a
 * default portrait, then the author, the title, the time via setTimeText, and a line with view and
 * reply counts.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.base.BaseListAdapter;
import com.zalnovo.Kindergarten.adapter.base.ViewHolder;
import com.zalnovo.Kindergarten.model.CircleNoteModel;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 好友动态列表：头像、作者、帖子标题、时间、浏览和回复数
 */
public class FriendNoteAdapter extends BaseListAdapter<HashMap<String, Object>> {

	private DisplayImageOptions portraitOptions;

	public FriendNoteAdapter(Context context, List<HashMap<String, Object>> items) {
		super(context, R.layout.circle_note_item, items);
		// Portrait options are built once per adapter instead of on every bind.
		portraitOptions = ImageLoaderHelper.getInstance(context).getPortraitOptions(R.drawable.common_portrait_default);
	}

	@Override
	protected void convert(ViewHolder holder, HashMap<String, Object> item, boolean hasItem) {
		if (!hasItem) {
			return;
		}
		// Each setter returns the holder, so the five bindings chain on one row.
		holder.setImageUrl(R.id.note_avatar, (String) item.get(CircleNoteModel.avataruserHeadUrl), portraitOptions)
				.setText(R.id.note_user, (String) item.get(CircleNoteModel.userName))
				.setText(R.id.note_title, (String) item.get(CircleNoteModel.noteTitle))
				.setTimeText(R.id.note_time, (String) item.get("createTime"))
				.setText(R.id.note_count, "浏览 " + orZero(item.get(CircleNoteModel.viewNum)) + "  回复 "
						+ orZero(item.get(CircleNoteModel.commentNum)));
	}

	private static String orZero(Object value) {
		// String.valueOf accepts numbers as well as strings, so counts of either type display.
		return value == null || "".equals(value) ? "0" : String.valueOf(value);
	}
}
