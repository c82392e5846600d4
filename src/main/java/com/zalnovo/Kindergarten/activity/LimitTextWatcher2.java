/*
 * Trims any text past maxTextLength after each edit and shows how many characters are left in
 * limitText.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the publish text within maxTextLength characters and shows how many are left.
 */
class LimitTextWatcher2 implements TextWatcher {

    final MultiImagePublishActivity activity;

    LimitTextWatcher2(MultiImagePublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 超出的部分删除，剩余字数显示在 limitText 中
        if (s.length() > activity.maxTextLength) {
            // Editing s here runs this watcher again; that second pass finds the length at the cap
            // and cuts nothing. With a cap of 200, pasting up to 205 cuts 5 characters and shows
            // "0".
            s.delete(activity.maxTextLength, s.length());
        }
        int left = activity.maxTextLength - s.length();
        activity.limitText.setText(s.length() == 0 ? "" : String.valueOf(left));
    }
}
