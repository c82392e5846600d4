// Stand-in for the Easemob chat-UI library's conversation list: the signed-in user's conversations that hold messages, latest first, with the last message and the unread count; a tap opens ChatActivity with extra "userId". Names are the ones the app saved for the chat ids (ChatContactUtils).
package com.easemob.chatuidemo.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.zalnovo.Kindergarten.common.ChatContact;
import com.zalnovo.Kindergarten.common.ChatContactUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ConversationListFragment extends Fragment {

    private final List<EMConversation> conversations = new ArrayList<EMConversation>();
    private ConversationAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(getActivity());
        ListView listView = new ListView(getActivity());
        TextView emptyView = new TextView(getActivity());
        emptyView.setText("暂无聊天记录");
        emptyView.setGravity(android.view.Gravity.CENTER);
        root.addView(listView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        root.addView(emptyView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        listView.setEmptyView(emptyView);
        adapter = new ConversationAdapter(inflater);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                intent.putExtra("userId", conversations.get(position).getUserName());
                startActivity(intent);
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }

    /** Reads the conversations again; call on the main thread. */
    public void refresh() {
        conversations.clear();
        for (EMConversation conversation : EMChatManager.getInstance().getAllConversations().values()) {
            if (conversation.getLastMessage() != null) {
                conversations.add(conversation);
            }
        }
        Collections.sort(conversations, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                return ta > tb ? -1 : (ta == tb ? 0 : 1);
            }
        });
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /** The name the app saved for the chat id, or the id itself. */
    static String nameOf(Context context, String chatId) {
        ChatContact contact = new ChatContactUtils(context).getContact(chatId);
        return contact != null && !TextUtils.isEmpty(contact.getNickName()) ? contact.getNickName() : chatId;
    }

    private class ConversationAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        ConversationAdapter(LayoutInflater inflater) {
            this.inflater = inflater;
        }

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public EMConversation getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView != null ? convertView
                    : inflater.inflate(android.R.layout.simple_list_item_2, parent, false);
            EMConversation conversation = getItem(position);
            int unread = conversation.getUnreadMsgCount();
            EMMessage last = conversation.getLastMessage();
            ((TextView) view.findViewById(android.R.id.text1))
                    .setText(nameOf(getActivity(), conversation.getUserName()) + (unread > 0 ? " (" + unread + ")" : ""));
            ((TextView) view.findViewById(android.R.id.text2)).setText(last == null ? "" : last.getText());
            return view;
        }
    }
}
