package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * Lets UserInfoEditActivity's right-hand button be clicked only when the text holds a real change.
 * On every change it disables the button for blank input or for input equal to the activity's
 * content, and enables it otherwise.
 */
class UserInfoTextWatcher implements TextWatcher {

    final UserInfoEditActivity activity;

    UserInfoTextWatcher(UserInfoEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Blankness is tested after trimming, but the equality check uses the untrimmed text. So
        // if content is "Tom", typing "Tom " still enables the button.
        if (!TextUtils.isEmpty(s.toString().trim())) {
            if (s.toString().equals(activity.content)) {
                activity.setRightClickable(false);
            } else {
                activity.setRightClickable(true);
            }
        } else {
            activity.setRightClickable(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
