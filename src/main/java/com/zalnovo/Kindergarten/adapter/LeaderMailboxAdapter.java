/*
 * Binds mailbox entries to list rows; each entry is a map holding a question, an answer, read
 * flags, a send time and a sender name. leaderFlag decides which read flag sets the title colour,
 * whether the sender line is shown and whether the row background is set. It is read once from
 * PrefsManager in the constructor, so a later change to that setting takes effect only in a new
 * adapter. setItems swaps the list reference while replaceItems empties and refills the existing
 * one; both refresh the list.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 信箱列表的adapter
 */
public class LeaderMailboxAdapter extends BaseAdapter {

	public Vector<HashMap<String, Object>> items;
	private LayoutInflater inflater;
	private Context context;
	private PrefsManager settings;
	private int readStatus;
	private String leaderFlag;

	public void setItems(Vector<HashMap<String, Object>> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	/**
	 * Changes the vector in place, so any other holder of the same reference also sees the new
	 * content.
	 */
	public void replaceItems(Vector<HashMap<String, Object>> newItems) {
		items.clear();
		items.addAll(newItems);
		notifyDataSetChanged();
	}

	public LeaderMailboxAdapter(Context context,
			Vector<HashMap<String, Object>> items) {
		this.items = items;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		settings = PrefsManager.getInstance(context);
		readStatus = settings.getRoleType();
		leaderFlag = settings.getString("leaderFlag");
	}

	@Override
	public int getCount() {

		// A null list counts as empty.
		return (items != null && items.size() > 0) ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		MailboxViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.leader_mailbox_item,
					parent, false);
			holder = new MailboxViewHolder();
			holder.timeView = (TextView) convertView
					.findViewById(R.id.expert_item_time);
			holder.titleView = (TextView) convertView
					.findViewById(R.id.expert_item_title);
			holder.readView = (TextView) convertView
					.findViewById(R.id.expert_item_read);
			holder.userView = (TextView) convertView
					.findViewById(R.id.feedback_username);
			holder.backgroundView = (RelativeLayout) convertView
					.findViewById(R.id.rl_item_backgroud);
			convertView.setTag(holder);
		} else {
			holder = (MailboxViewHolder) convertView.getTag();
		}

		Map<String, Object> map = items.get(position);

		// 问题
		String question = (String) map.get("questions");
		// 回复
		String answer = (String) map.get("answer");
		// 读取状态
		int readFlag = CommonData.parseIntOrZero((String) map.get("readFlag"));
		// 老师读取状态
		int leaderReadFlag = CommonData.parseIntOrZero((String) map
				.get("leaderReaderFlag"));
		holder.titleView.setText(question);

		// The reply marker shows only when an answer exists; INVISIBLE keeps its space so the row
		// layout does not shift.
		if (!TextUtils.isEmpty(answer)) {
			holder.readView.setVisibility(View.VISIBLE);
		} else {
			holder.readView.setVisibility(View.INVISIBLE);
		}

		// leaderFlag为"0"时隐藏用户名
		if (leaderFlag.equals("0")) {
			holder.userView.setVisibility(View.GONE);
			// Here readFlag sets the title colour: 0 gives grey, and any other value gives
			// grey_text.
			if (readFlag == 0) {
				holder.titleView.setTextColor(context.getResources().getColor(
						R.color.grey));
			} else {
				// grey_text(灰）
				holder.titleView.setTextColor(context.getResources().getColor(
						R.color.grey_text));
			}
		} else {
			// For any other leaderFlag, the sender line is not hidden and the background is set
			// white. leaderReaderFlag then sets the title colour with the same rule: 0 gives grey,
			// anything else grey_text.
			holder.backgroundView.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			if (leaderReadFlag == 0) {
				holder.titleView.setTextColor(context.getResources().getColor(
						R.color.grey));
			} else {
				holder.titleView.setTextColor(context.getResources().getColor(
						R.color.grey_text));
			}
		}
		// 消息发送时间
		String timeNode = (String) map.get("questionsTime");
		// The raw questionsTime string is reformatted with AppUtils.formatTime before display.
		timeNode = AppUtils.formatTime(timeNode);

		// The sender text is set even when its line is hidden, prefixed with the label "来自:".
		String userName = "来自:" + (String) map.get("userName");
		holder.userView.setText(userName);

		holder.timeView.setText(timeNode);

		return convertView;
	}

	class MailboxViewHolder {
		TextView titleView;
		TextView readView;
		TextView timeView;
		TextView userView;
		RelativeLayout backgroundView;
	}
}
