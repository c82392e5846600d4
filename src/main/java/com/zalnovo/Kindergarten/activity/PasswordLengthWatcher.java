/*
 * Limits the registration password field. After each edit it checks the text held from
 * beforeTextChanged. If that is longer than 11 characters, it shows a toast, deletes the character
 * just before the cursor and restores the cursor. The text and selection are kept in fields
 * between callbacks.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnovo.Kindergarten.util.AppUtils;

class PasswordLengthWatcher implements TextWatcher {

    final UserRegistActivity activity;
    private CharSequence lastText;
    private boolean enabled;
    private int selectionStart;
    private int selectionEnd;

    PasswordLengthWatcher(UserRegistActivity activity) {
        this.activity = activity;
        this.enabled = true;
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Keeps the reference passed in before the edit; afterTextChanged reads its length.
        this.lastText = charSequence;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // nothing.
    }

    @Override
    public void afterTextChanged(Editable editable) {
        selectionStart = activity.passwordEdit.getSelectionStart();
        selectionEnd = activity.passwordEdit.getSelectionEnd();
        if (lastText.length() > 11) {
            AppUtils.showToast(activity, "密码长度超出限制");
            // Removes one character ending at the cursor, which requires selectionStart to be at
            // least 1.
            editable.delete(selectionStart - 1, selectionEnd);
            int tempSelection = selectionStart;
            // setText resets the cursor, so the saved start position is applied again afterwards.
            activity.passwordEdit.setText(editable);
            activity.passwordEdit.setSelection(tempSelection);
        }
    }

}
