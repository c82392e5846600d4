// Stand-in for the Easemob IM SDK's group manager: the app makes no chat groups, so there are none to load.
package com.easemob.chat;

public class EMGroupManager {

    private static EMGroupManager instance;

    public static synchronized EMGroupManager getInstance() {
        if (instance == null) {
            instance = new EMGroupManager();
        }
        return instance;
    }

    public void loadAllGroups() {
    }
}
