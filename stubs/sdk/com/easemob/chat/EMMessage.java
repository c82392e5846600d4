// Stand-in for the Easemob IM SDK's chat message: a text from one user to another, with its time and read state.
package com.easemob.chat;

import java.util.UUID;

public class EMMessage {

    public enum Direct {
        SEND, RECEIVE
    }

    private final String msgId;
    private final String text;
    private String from;
    private final String to;
    private long msgTime;
    private Direct direct;
    private boolean unread;

    private EMMessage(String msgId, String text, String from, String to, long msgTime, Direct direct, boolean unread) {
        this.msgId = msgId;
        this.text = text;
        this.from = from;
        this.to = to;
        this.msgTime = msgTime;
        this.direct = direct;
        this.unread = unread;
    }

    /** A text to send to username; the sender and time are set when it is sent. */
    public static EMMessage createTxtSendMessage(String content, String username) {
        return new EMMessage(UUID.randomUUID().toString(), content, null, username, 0, Direct.SEND, false);
    }

    /** The receiver's copy of a sent message. */
    EMMessage receivedCopy() {
        return new EMMessage(msgId, text, from, to, msgTime, Direct.RECEIVE, true);
    }

    void markSent(String sender, long time) {
        this.from = sender;
        this.msgTime = time;
    }

    void markRead() {
        unread = false;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getText() {
        return text;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    public boolean isUnread() {
        return unread;
    }
}
