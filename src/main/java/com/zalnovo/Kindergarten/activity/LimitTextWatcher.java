/*
 * Updates CommonPublishActivity's remaining-character label on every text change; only
 * onTextChanged does any work.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框剩余字数提示：maxLength减去已输入的字数
 */
class LimitTextWatcher implements TextWatcher {
    final CommonPublishActivity activity;

    LimitTextWatcher(CommonPublishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Counts the whole contentEdit text rather than s: with maxLength 500 and 120 characters
        // typed, the label shows "380".
        int number = activity.contentEdit.getText().toString().length();
        activity.limitText.setText("" + (activity.maxLength - number));
    }
}
