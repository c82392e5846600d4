// Stand-in for the Easemob IM SDK's chat manager: accounts, the signed-in user and every user's conversations kept in memory (as the chat server would keep them); sending adds the message to both users' conversations, unread counts come from them, and listeners hear of messages that arrived while their user was signed out.
package com.easemob.chat;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.exceptions.EaseMobException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {

    /** The account asked for is taken (the code the app's register helper checks). */
    private static final int ERROR_USER_EXISTS = -1015;
    /** A user name or password is empty. */
    private static final int ERROR_EMPTY_INPUT = -1;
    /** The password does not match the account's. */
    private static final int ERROR_WRONG_PASSWORD = -2;
    /** Sending needs a signed-in user and a receiver other than the sender. */
    private static final int ERROR_CANNOT_SEND = -3;

    private static EMChatManager instance;

    /** Accounts: user name to password. */
    private final Map<String, String> accounts = new HashMap<String, String>();
    /** Conversations: owner's user name to (other user's name to conversation). */
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    private final Map<EMEventListener, List<EMNotifierEvent.Event>> listeners =
            new LinkedHashMap<EMEventListener, List<EMNotifierEvent.Event>>();
    private String currentUser;

    public static synchronized EMChatManager getInstance() {
        if (instance == null) {
            instance = new EMChatManager();
        }
        return instance;
    }

    public synchronized void createAccountOnServer(String username, String pwd) throws EaseMobException {
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
            throw new EaseMobException(ERROR_EMPTY_INPUT, "username or password is empty");
        }
        if (accounts.containsKey(username)) {
            throw new EaseMobException(ERROR_USER_EXISTS, "user already exists: " + username);
        }
        accounts.put(username, pwd);
    }

    /**
     * Signs the user in and answers on the caller's thread. The app's server hands out the chat
     * accounts, so a name not seen before is taken as a new account; a known one must match its
     * password. Messages that came while the user was away are then announced as offline messages.
     */
    public void login(String username, String password, EMCallBack callback) {
        int code = 0;
        String message = null;
        List<EMMessage> waiting = new ArrayList<EMMessage>();
        synchronized (this) {
            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                code = ERROR_EMPTY_INPUT;
                message = "username or password is empty";
            } else if (accounts.containsKey(username) && !accounts.get(username).equals(password)) {
                code = ERROR_WRONG_PASSWORD;
                message = "invalid password for " + username;
            } else {
                accounts.put(username, password);
                currentUser = username;
                for (EMConversation conversation : conversationsOf(username).values()) {
                    waiting.addAll(conversation.getUnreadMessages());
                }
            }
        }
        if (callback != null) {
            if (code == 0) {
                callback.onSuccess();
            } else {
                callback.onError(code, message);
            }
        }
        if (!waiting.isEmpty()) {
            post(new EMNotifierEvent(EMNotifierEvent.Event.EventOfflineMessage, waiting));
        }
    }

    /** The signed-in user's name, or null. */
    public synchronized String getCurrentUser() {
        return currentUser;
    }

    /** Only a signed-in user has a nickname to change. */
    public synchronized boolean updateCurrentUserNick(String nick) {
        return currentUser != null;
    }

    /** The conversations are in memory already; there is nothing to load. */
    public void loadAllConversations() {
    }

    /** The signed-in user's conversations by the other user's name (empty when nobody is signed in). */
    public synchronized Map<String, EMConversation> getAllConversations() {
        if (currentUser == null) {
            return new HashMap<String, EMConversation>();
        }
        return new HashMap<String, EMConversation>(conversationsOf(currentUser));
    }

    /** The signed-in user's conversation with username, made empty if there is none yet; null when nobody is signed in. */
    public synchronized EMConversation getConversation(String username) {
        if (currentUser == null || TextUtils.isEmpty(username)) {
            return null;
        }
        return conversationOf(currentUser, username);
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        if (currentUser != null) {
            for (EMConversation conversation : conversationsOf(currentUser).values()) {
                count += conversation.getUnreadMsgCount();
            }
        }
        return count;
    }

    /**
     * Sends from the signed-in user: the message goes into the sender's conversation with the
     * receiver, and an unread copy into the receiver's conversation with the sender.
     */
    public void sendMessage(EMMessage message, EMCallBack callback) {
        String error = null;
        synchronized (this) {
            if (currentUser == null) {
                error = "not signed in";
            } else if (message == null || TextUtils.isEmpty(message.getTo()) || message.getTo().equals(currentUser)) {
                error = "no receiver to send to";
            } else {
                message.markSent(currentUser, System.currentTimeMillis());
                conversationOf(currentUser, message.getTo()).addMessage(message);
                conversationOf(message.getTo(), currentUser).addMessage(message.receivedCopy());
            }
        }
        if (callback == null) {
            return;
        }
        if (error == null) {
            callback.onSuccess();
        } else {
            callback.onError(ERROR_CANNOT_SEND, error);
        }
    }

    /** The listener hears the given kinds of events, on the main thread. */
    public synchronized void registerEventListener(EMEventListener listener, EMNotifierEvent.Event[] events) {
        if (listener != null && events != null) {
            listeners.put(listener, new ArrayList<EMNotifierEvent.Event>(Arrays.asList(events)));
        }
    }

    public synchronized void unregisterEventListener(EMEventListener listener) {
        listeners.remove(listener);
    }

    public synchronized void logout() {
        currentUser = null;
    }

    public void logout(EMCallBack callback) {
        logout();
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private void post(final EMNotifierEvent event) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                List<EMEventListener> targets = new ArrayList<EMEventListener>();
                synchronized (EMChatManager.this) {
                    for (Map.Entry<EMEventListener, List<EMNotifierEvent.Event>> entry : listeners.entrySet()) {
                        if (entry.getValue().contains(event.getEvent())) {
                            targets.add(entry.getKey());
                        }
                    }
                }
                for (EMEventListener listener : targets) {
                    listener.onEvent(event);
                }
            }
        });
    }

    private Map<String, EMConversation> conversationsOf(String owner) {
        Map<String, EMConversation> own = conversations.get(owner);
        if (own == null) {
            own = new LinkedHashMap<String, EMConversation>();
            conversations.put(owner, own);
        }
        return own;
    }

    private EMConversation conversationOf(String owner, String other) {
        Map<String, EMConversation> own = conversationsOf(owner);
        EMConversation conversation = own.get(other);
        if (conversation == null) {
            conversation = new EMConversation(other);
            own.put(other, conversation);
        }
        return conversation;
    }
}
