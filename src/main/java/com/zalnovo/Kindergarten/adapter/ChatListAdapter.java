/*
 * Shows chat messages in a list with one text view per row. setItems and updateItems store a
 * shallow clone of the caller's list, so adding or removing entries in that list later leaves the
 * adapter unchanged, while the MessageJson objects themselves are shared. Only updateItems asks
 * the view to redraw.
 */
package com.zalnovo.Kindergarten.adapter;

import android.content.Context;
import android.text.Spannable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.message.MessageJson;
import com.zalnovo.Kindergarten.util.EmojiParser;

import java.util.ArrayList;

/**
 * 聊天内容listview适配器
 * 
 */
public class ChatListAdapter extends BaseAdapter {

	private ArrayList<MessageJson> items;
	private Context context;

	public ChatListAdapter(Context context) {
		this.context = context;
	}

	public void setItems(ArrayList<MessageJson> items) {
		if (items != null) {
			// A null argument is ignored and the previous list is kept.
			this.items = (ArrayList<MessageJson>) items.clone();
		}
	}

	public void updateItems(ArrayList<MessageJson> items) {
		if (items != null) {
			this.items = (ArrayList<MessageJson>) items.clone();
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// items stays null until setItems or updateItems receives a non-null list, so one of them
		// must run before the list asks for a count.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatViewHolder holder = null;
		if (convertView == null) {
			holder = new ChatViewHolder();
			// Inflated with no parent; holder caching matches the other adapters.
			convertView = View.inflate(context, R.layout.chatlist_item, null);
			holder.textView = (TextView) convertView.findViewById(R.id.text_context);
			convertView.setTag(holder);

		}
		else {
			holder = (ChatViewHolder) convertView.getTag();
		}

		// Type "0" messages have their text parsed into emoji spans; other types show no text.
		if (items.get(position).getType().equals("0")) {
			Spannable span= EmojiParser.parse(context, items.get(position).getMessage());
			holder.textView.setText(span, TextView.BufferType.SPANNABLE);
		} else {
			holder.textView.setText("");
		}

		return convertView;
	}

	class ChatViewHolder {
		TextView textView;
	}
}
