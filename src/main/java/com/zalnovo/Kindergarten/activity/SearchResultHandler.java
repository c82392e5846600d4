/*
 * Dispatches messages for UserOrderSearchActivity. what 0 shows the keyboard, what 1 finishes the
 * activity, and any other value is ignored. Because it is a Handler, these actions can be posted
 * or delayed from other code.
 */
package com.zalnovo.Kindergarten.activity;

import android.os.Handler;
import android.os.Message;

class SearchResultHandler extends Handler {

    final UserOrderSearchActivity activity;

    SearchResultHandler(UserOrderSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 0:
                activity.showKeyboard();
                break;

            case 1:
                activity.finish();
                break;
        }
    }

}
