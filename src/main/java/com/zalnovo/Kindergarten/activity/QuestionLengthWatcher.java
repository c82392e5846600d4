/*
 * Watches the question input and shows the maximum-length toast whenever the field's text is
 * exactly 500 characters long.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextWatcher;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

class QuestionLengthWatcher implements TextWatcher {

    final PracticalExpertQuestionsActivity activity;

    QuestionLengthWatcher(PracticalExpertQuestionsActivity activity) {
        this.activity = activity;
    }

    /**
     * No work is needed before a change.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The text is read from the field itself rather than from s. Because the toast fires only
        // at exactly 500, any edit that leaves the text at that length shows it again.
        String temp = activity.contentInput.getText().toString();
        try {
            if (temp.length() == 500) {
                AppUtils.showToast(activity.context,
                        activity.getString(R.string.question_max));
            }
        } catch (Exception ex) {
            String msg = ex.getMessage();
        }
    }

    /**
     * No work is needed after a change.
     */
    @Override
    public void afterTextChanged(Editable s) {

    }

}
