package com.zalnovo.Kindergarten.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签栏条目Model
 *
 */
public class TabModel {
	public String tabTitle;
	/**
	 * Shows the tab's badge icon when the tab is built. Tabs made by getAttrs start without one.
	 */
	public boolean newMessage = false;

	public String getTabTitle() {
		return tabTitle;
	}
	public void setTabTitle(String tabTitle) {
		this.tabTitle = tabTitle;
	}
	public boolean isNewMessage() {
		return newMessage;
	}
	/**
	 * One tab per title, in order. A null array gives an empty list.
	 */
	public static List<TabModel> getAttrs(String[] titles) {
		List<TabModel> result = new ArrayList<TabModel>();
		if (titles != null) {
			for (String title : titles) {
				TabModel model = new TabModel();
				model.setTabTitle(title);
				result.add(model);
			}
		}
		return result;
	}
}
