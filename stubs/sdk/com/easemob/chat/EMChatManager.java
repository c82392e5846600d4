// Stand-in for the Easemob IM SDK's chat manager: accounts and the signed-in user kept in memory, results through callbacks.
package com.easemob.chat;

import android.text.TextUtils;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    /** The account asked for is taken (the code the app's register helper checks). */
    private static final int ERROR_USER_EXISTS = -1015;
    /** A user name or password is empty. */
    private static final int ERROR_EMPTY_INPUT = -1;
    /** The password does not match the account's. */
    private static final int ERROR_WRONG_PASSWORD = -2;

    private static EMChatManager instance;

    /** Accounts: user name to password. */
    private final Map<String, String> accounts = new HashMap<String, String>();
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
     * password.
     */
    public void login(String username, String password, EMCallBack callback) {
        int code = 0;
        String message = null;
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
            }
        }
        if (callback == null) {
            return;
        }
        if (code == 0) {
            callback.onSuccess();
        } else {
            callback.onError(code, message);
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

    /** Nothing in the app sends or receives a chat message, so there are no conversations to load. */
    public void loadAllConversations() {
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
}
