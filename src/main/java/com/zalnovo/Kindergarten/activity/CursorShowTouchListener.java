/*
 * Any touch on the view this is set on makes the result field's cursor visible. Returning false
 * lets the touch continue to the view's normal handling.
 */
package com.zalnovo.Kindergarten.activity;

import android.view.MotionEvent;
import android.view.View;

class CursorShowTouchListener implements View.OnTouchListener {

    final PracticalToolColorActivity activity;

    CursorShowTouchListener(PracticalToolColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.resultEdit.setCursorVisible(true);
        return false;
    }
}
