// Stand-in for the Easemob IM SDK's listener of chat events (new and offline messages, conversation list changes).
package com.easemob;

public interface EMEventListener {

    void onEvent(EMNotifierEvent event);
}
