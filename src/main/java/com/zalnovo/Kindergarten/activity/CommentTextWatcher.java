/*
 * Keeps the comment screen's counter and send control in step with typing. On each text change it
 * shows how many characters remain below the activity's maxLength. It also shows the send label on
 * the right only while the text is non-empty.
 */
package com.zalnovo.Kindergarten.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.zalnovo.Kindergarten.R;

class CommentTextWatcher implements TextWatcher{
    final BabyCommentActivity activity;

    CommentTextWatcher(BabyCommentActivity act) {
        this.activity = act;
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {
        // The length is read from the activity's editText itself. If maxLength were 140 and 5
        // characters had been typed, the hint would show "135".
        int number = activity.editText.getText().toString().length();

        // 输入法键盘上层提示 剩余字数提示
        activity.limitText.setText("" + (activity.maxLength - number));
        // 发布键可不可用
        if (!TextUtils.isEmpty(s)) {
            activity.setRightView(activity.getString(R.string.common_send), -1);
        } else {
            // The same -1 argument as in the send case is passed; only the label differs, and here
            // it is empty.
            activity.setRightView("", -1);
        }
    }
}
