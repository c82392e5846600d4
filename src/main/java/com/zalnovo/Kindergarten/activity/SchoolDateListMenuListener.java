/*
 * Handler for the add-entry popup menu in SchoolDateListActivity. It picks an editor from the menu
 * position and the activity's state, and launches it with request code 0. Position 0 opens the
 * text editor: the course editor when state is 1, the recipe editor otherwise. Position 1 opens
 * the image editor.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Intent;

import com.zalnovo.Kindergarten.view.CommonPopupWindow;

/**
 * 菜单选项监听器
 */
class SchoolDateListMenuListener implements CommonPopupWindow.PopupItemListener {

    final SchoolDateListActivity activity;

    SchoolDateListMenuListener(SchoolDateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(int position) {
        Intent intent = null;
        switch (position) {
            case 0:// 文字
                // Only the course editor gets courseClassId and className. The recipe editor is
                // launched with no extras.
                if (activity.state == 1) {
                    intent = new Intent(activity.context, SchoolCourseEditActivity.class);
                    intent.putExtra("courseClassId", activity.courseClassId);
                    intent.putExtra("className", activity.className);
                } else {
                    intent = new Intent(activity.context, SchoolFoodEditActivity.class);

                }
                // Any other position leaves intent null and starts nothing.
                activity.startActivityForResult(intent, 0);
                break;
            // The image editor gets courseClassId and state in both modes, so it can tell courses
            // from recipes.
            case 1:// 图片
                intent = new Intent(activity.context, SchoolImageEditActivity.class);
                intent.putExtra("courseClassId", activity.courseClassId);
                intent.putExtra("state", activity.state);
                activity.startActivityForResult(intent, 0);
                break;
        }
    }
}
