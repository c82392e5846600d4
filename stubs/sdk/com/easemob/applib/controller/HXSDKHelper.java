// Stand-in for the Easemob chat-UI library's SDK helper: start-up, the chat id and password, sign-in state, sign-out, the chat screens in the foreground and the new-message notifier.
package com.easemob.applib.controller;

import android.app.Activity;
import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.applib.model.HXNotifier;
import com.easemob.chat.EMChatManager;

public class HXSDKHelper {

    private static HXSDKHelper me;

    protected Context appContext;
    private String hxId;
    private String password;

    /** The last helper made is the one getInstance() hands out. */
    public HXSDKHelper() {
        me = this;
    }

    public static HXSDKHelper getInstance() {
        return me;
    }

    public synchronized boolean onInit(Context context) {
        appContext = context;
        HXNotifier.getInstance().init(context);
        return true;
    }

    public String getHXId() {
        return hxId;
    }

    public void setHXId(String hxId) {
        this.hxId = hxId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public boolean isLogined() {
        return EMChatManager.getInstance().getCurrentUser() != null;
    }

    /** Signs out of chat; the callback may be null. */
    public void logout(boolean unbindDeviceToken, EMCallBack callback) {
        EMChatManager.getInstance().logout(callback);
    }

    public HXNotifier getNotifier() {
        return HXNotifier.getInstance();
    }

    /** The activity has come to the foreground: new messages are not put in the status bar. */
    public void pushActivity(Activity activity) {
        HXNotifier.getInstance().pushActivity(activity);
    }

    public void popActivity(Activity activity) {
        HXNotifier.getInstance().popActivity(activity);
    }
}
