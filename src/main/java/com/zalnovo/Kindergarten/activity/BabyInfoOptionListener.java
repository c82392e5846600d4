/*
 * Applies a choice from a popup list to the third row of the baby info list. It copies the chosen
 * item's title into that row's content, redraws the list and enables the save button.
 */
package com.zalnovo.Kindergarten.activity;

import com.zalnovo.Kindergarten.view.CommonPopupWindow;

import java.util.HashMap;
import java.util.Vector;

class BabyInfoOptionListener implements CommonPopupWindow.PopupItemListener {
    final BabyInfoUpdateActivity activity;
    final Vector items;

    BabyInfoOptionListener(BabyInfoUpdateActivity activity, Vector items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onItemSelected(int position) {
        String content = (String) ((HashMap) items.get(position)).get("title");
        ((HashMap) activity.infoItems.get(2)).put("content", content);
        activity.infoAdapter.setData(activity.infoItems);
        activity.infoAdapter.notifyDataSetChanged();
        activity.setRightClickable(true);
    }
}
