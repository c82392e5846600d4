/*
 * Keeps the centre tab icon's selected state in step with the tab host. The icon is selected only
 * while the tab titled tabTitles[2] is current and is cleared for any other tab.
 */
package com.zalnovo.Kindergarten.activity;

import android.widget.TabHost;

class MainTabChangeListener implements TabHost.OnTabChangeListener {
    final MainTabActivity activity;

    MainTabChangeListener(MainTabActivity mainTabActivity) {
        super();
        activity = mainTabActivity;
    }

    @Override
    public void onTabChanged(String tabId) {
        if (tabId.equals(MainTabActivity.tabTitles[2])) {
            activity.centerIcon.setSelected(true);
            return;
        } else {
            activity.centerIcon.setSelected(false);
            return;
        }
    }
}
