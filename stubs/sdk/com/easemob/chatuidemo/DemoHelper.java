// Stand-in for the Easemob chat-UI library's helper as UserInfo names it: the signed-in user's chat profile (avatar, nickname).
package com.easemob.chatuidemo;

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
