/*
 * Keeps the remaining-character counter on the video screen in step with its content input,
 * recomputing maxLength minus the current length on every text change.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 输入框剩余字数提示：maxLength减去已输入的字数
 */
class TextLimitWatcher implements TextWatcher {
    final BabyWonderfulVideoActivity activity;

    TextLimitWatcher(BabyWonderfulVideoActivity activity) {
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
        // Reads the whole field instead of using count, so pastes and deletions stay correct; e.g.
        // maxLength 140 with 12 characters shows 128.
        int number = activity.contentInput.getText().toString().length();
        activity.textLimitView.setText("" + (activity.maxLength - number));
    }
}
