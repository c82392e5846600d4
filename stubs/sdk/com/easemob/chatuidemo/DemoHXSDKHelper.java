// Stand-in for the Easemob chat-UI library's helper subclass (not in the tree): the SDK helper plus the contact list in memory.
package com.easemob.chatuidemo;

import com.easemob.applib.controller.HXSDKHelper;
import com.easemob.chatuidemo.domain.User;

import java.util.HashMap;
import java.util.Map;

public class DemoHXSDKHelper extends HXSDKHelper {

    private Map<String, User> contactList = new HashMap<String, User>();

    public synchronized void setContactList(Map<String, User> contactList) {
        this.contactList = contactList == null ? new HashMap<String, User>() : new HashMap<String, User>(contactList);
    }
}
