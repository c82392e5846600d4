/*
 * Lets the user type a question for the experts and submit it to the server. commit sends the
 * trimmed text with a callback object that reports back through onCommitResult. On success that
 * closes the screen; otherwise it shows the server's message.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * @describe 实用有史 - 提问专家
 */
public class PracticalExpertQuestionsActivity extends BaseActivity{
    EditText contentInput;
    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.practical_expert_question);
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        context = this;
        setTitle(getString(R.string.practical_expert_title));

       contentInput = (EditText)findViewById(R.id.expert_content);

        contentInput.addTextChangedListener(new QuestionLengthWatcher(this));
    }

    public void commit(View view) {
        String content = contentInput.getText().toString().trim();

        // Whitespace-only input trims to empty and is rejected with a toast, and no request is
        // sent.
        if (TextUtils.isEmpty(content)) {
            AppUtils.showToast(context, getString(R.string.prompt_edit_null));
        } else {
            RequestParams params = new RequestParams();
            params.put("content", content);
            RequestHelper.requestPost(context, params, UrlConstants.expertQuestion,
                    new PracticalExpertQuestionsCallback(this));
        }
    }

    public void onCommitResult(ApiResponse2 response) {
        // Result code 0 means success: the keyboard is closed before finish, and the success toast
        // is shown after finish is called.
        if (response.getResultCode() == 0) {
            closeInputMethod(contentInput);
            finish();
            AppUtils.showToast(context, getString(R.string.practical_expert_success));
        } else {
            AppUtils.showToast(context, response.getMessage());
        }
    }
}
