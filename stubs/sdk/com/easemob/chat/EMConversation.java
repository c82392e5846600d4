// Stand-in for the Easemob IM SDK's conversation: the messages exchanged with one user, kept in memory, and how many are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat, GroupChat, ChatRoom
    }

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();

    EMConversation(String userName) {
        this.userName = userName;
    }

    /** The other user of this conversation. */
    public String getUserName() {
        return userName;
    }

    /** Only one-to-one chats exist here. */
    public EMConversationType getType() {
        return EMConversationType.Chat;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.markRead();
        }
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    /** Oldest first. */
    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    synchronized List<EMMessage> getUnreadMessages() {
        List<EMMessage> unread = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                unread.add(message);
            }
        }
        return unread;
    }

    synchronized void addMessage(EMMessage message) {
        messages.add(message);
    }
}
