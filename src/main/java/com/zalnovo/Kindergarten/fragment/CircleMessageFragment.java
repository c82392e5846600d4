/*
 * Lists replies other users made to the current user's posts. It gives CircleFragment the
 * message-list URL, the empty-state text and the row layout, and fills each row from that
 * message's field map.
 */
package com.zalnovo.Kindergarten.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.model.CircleNoteModel;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;

/**
 * 我的消息：别人对我的帖子的回复，点击打开对应的帖子
 */
public class CircleMessageFragment extends CircleFragment {
	/** 圈子消息列表 */
	public static final String getBbsMessageList = UrlConstants.BASE_APP_URL
			+ "bbs/getBbsMessageList";

	@Override
	protected String getListUrl() {
		return getBbsMessageList;
	}

	@Override
	protected String getEmptyText() {
		return "暂时没有消息";
	}

	@Override
	protected int getItemLayout() {
		return R.layout.circle_message_item;
	}

	/**
	 * 消息行：回复人头像、名字、回复内容、所回复的帖子标题、时间
	 */
	@Override
	protected void bindItem(View view, HashMap<String, Object> item) {
		ImageView avatarView = (ImageView) view.findViewById(R.id.message_avatar);
		TextView nameText = (TextView) view.findViewById(R.id.message_name);
		TextView contentText = (TextView) view.findViewById(R.id.message_content);
		TextView noteText = (TextView) view.findViewById(R.id.message_note);
		TextView timeText = (TextView) view.findViewById(R.id.message_time);

		showAvatar(avatarView, (String) item.get(CircleNoteModel.avataruserHeadUrl));
		nameText.setText((String) item.get(CircleNoteModel.userName));
		contentText.setText((String) item.get("content"));
		// Without orEmpty, a missing title would be appended as the literal text "null" after the
		// prefix.
		noteText.setText("回复了你的帖子：" + orEmpty(item.get(CircleNoteModel.noteTitle)));
		timeText.setText(formatTime((String) item.get("createTime")));
	}

	/**
	 * Returns an empty string for null and toString() for anything else, so numeric titles are
	 * accepted.
	 */
	private String orEmpty(Object value) {
		return value == null ? "" : value.toString();
	}
}
