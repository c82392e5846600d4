// Stand-in for the Easemob chat-UI library's helper as UserInfo and ChatHistoryActivity name it: the signed-in user's chat profile (avatar, nickname), the chat screens in the foreground and the new-message notifier.
package com.easemob.chatuidemo;

import android.app.Activity;

import com.easemob.applib.model.HXNotifier;
import com.easemob.chat.EMChatManager;

public class DemoHelper {

    private static DemoHelper instance;

    private final ProfileManager profileManager = new ProfileManager();

    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public ProfileManager getUserProfileManager() {
        return profileManager;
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

    /** The signed-in user's avatar and nickname as chat shows them. */
    public static class ProfileManager {

        private String avatar;
        private String nick;

        public synchronized void setCurrentUserAvatar(String avatar) {
            this.avatar = avatar;
        }

        public synchronized void setCurrentUserNick(String nick) {
            this.nick = nick;
            EMChatManager.getInstance().updateCurrentUserNick(nick);
        }
    }
}
