/*
 * Renders comments as one styled line each, in the form name, optional reply marker plus target
 * name, a separator, then the content. Names and separator use titleColor and the reply marker
 * uses replyColor. getView picks each name from userName or toUserName, falling back to relation
 * or toRelation when empty, and passes them to the public bindComment. bindComment builds the
 * spans on an EmojiconTextView. Colors can be changed through setters that take color resource
 * ids.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.emoji.EmojiconTextView;

import java.util.HashMap;
import java.util.Vector;

public class CommentAdapter extends BaseAdapter {
	private Vector<HashMap<String, Object>> data;
	private Context context; 
	private String replyText;
	/**
	 * Stays -1 until setReplyColor is called. As an ARGB int, -1 is 0xFFFFFFFF.
	 */
	private int replyColor = -1;
	private int titleColor = -1;

	/**
	 * Takes a color resource id, not a color value. It resolves the id through the context at call
	 * time.
	 */
	public void setReplyColor(int reply) {
		replyColor = context.getResources().getColor(reply);
	}
	
	public void setTitleColor(int title) {
		titleColor = context.getResources().getColor(title);
	}
	
	/**
	 * Only titleColor is given a default here. replyColor keeps its field default until
	 * setReplyColor is called.
	 */
	public CommentAdapter(Context context, Vector<HashMap<String, Object>> data) {
		this.data = data;
		this.context = context;
		titleColor = context.getResources().getColor(R.color.light_blue);
		replyText = context.getString(R.string.growth_reply);
		replyText = " 回复 ";
	}

	public void setData(Vector<HashMap<String, Object>> data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CommentViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.baby_growth_comment_item, parent, false);
			viewHolder = new CommentViewHolder();
			viewHolder.contentView = (EmojiconTextView)convertView.findViewById(R.id.comment_content);
			// Set once when the row is inflated, because the setting stays on the view across
			// recycling.
			viewHolder.contentView.setUseSystemDefault(false);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CommentViewHolder)convertView.getTag();
		}
		
		HashMap<String, Object> entry = data.get(position);
		String userName = (String)entry.get("userName");
		// An empty or missing userName falls back to relation. Both missing gives null, which
		// bindComment treats as empty.
		if (TextUtils.isEmpty(userName)) {
			userName = (String)entry.get("relation");
		}
		
		// The same fallback for the reply target, from toUserName to toRelation. An empty result
		// drops the whole reply part.
		String toUserName = (String)entry.get("toUserName");
		if (TextUtils.isEmpty(toUserName)) {
			toUserName = (String)entry.get("toRelation");
		}

		String content = (String)entry.get("content");
		bindComment(viewHolder.contentView, userName, toUserName, content);
		return convertView;
	}

	class CommentViewHolder{
		EmojiconTextView contentView;
		
	}
	
	public void bindComment(EmojiconTextView contentView, String userName, String toUserName, String content) {
		// setText replaces the view's text and every later step appends to it. If userName is
		// empty, the text is cleared before the appends.
		if (userName != null && userName.length() > 0) {
			SpannableStringBuilder commentSpan = new SpannableStringBuilder(userName);
			commentSpan.setSpan(new ForegroundColorSpan(titleColor), 0, userName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentView.setText(commentSpan);
		} else {
			contentView.setText("");
		}
		// The reply marker and target name are added only when toUserName is non-empty. Otherwise
		// the line reads as a plain comment.
		if (toUserName != null && toUserName.length() > 0) {
			SpannableStringBuilder replySpan = new SpannableStringBuilder(replyText);
			replySpan.setSpan(new ForegroundColorSpan(replyColor), 0, replyText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentView.append(replySpan);
			
			SpannableStringBuilder userNameSpan = new SpannableStringBuilder(toUserName);
			userNameSpan.setSpan(new ForegroundColorSpan(titleColor), 0, toUserName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			contentView.append(userNameSpan);
		}
		
		// The separator is always appended, even with both names empty. For example, empty names
		// and content "hi" end as the separator followed by hi.
		SpannableStringBuilder contentSpan = new SpannableStringBuilder("：");
		contentSpan.setSpan(new ForegroundColorSpan(titleColor), 0, "：".length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		contentView.append(contentSpan);
		// content goes through the EmojiconTextView's own setContent after the styled prefix is in
		// place.
		contentView.setContent(content);
	}

}
