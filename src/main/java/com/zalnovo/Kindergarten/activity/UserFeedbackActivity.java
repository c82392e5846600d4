/*
 * Collects free-text feedback and posts it as brief to one of two URLs, chosen by the type extra.
 * commit, bound to a view click, trims the text, then either shows a toast for empty input or
 * calls submitFeedback. submitFeedback shows loading and hands the reply to
 * UserFeedbackResultCallback.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

/**
 * 意见反馈、建议反馈
 */
public class UserFeedbackActivity extends BaseActivity {

	private Context context;
	private String title = "";
	private EditText editText;
	private String content;
	int type = 0;
	// 意见反馈提交地址，按type选择
	private String[] urls = {UrlConstants.setAdvice, UrlConstants.setAdviceAdmin};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_feedback_view);
		super.onCreate(savedInstanceState);
		initData8();
	}

	private void initData8() {
		context = this;
		title = getIntent().getStringExtra("title");
		// type indexes urls: the default 0 selects setAdvice and 1 selects setAdviceAdmin.
		type = getIntent().getIntExtra("type", 0);
		setTitle(title);
		editText = (EditText) findViewById(R.id.mEditText);
	}

	public void commit(View view) {
		content = editText.getText().toString().trim();
		// Because of the trim, input that is only whitespace counts as empty.
		if (TextUtils.isEmpty(content)) {
			AppUtils.showToast(context,
					getString(R.string.user_feedabck_null));
		} else {
			submitFeedback();
		}
	}

	private void submitFeedback() {
		showLoading();
	    RequestParams params = new RequestParams();
	    params.put("brief", content);
	    String url = urls[type];
	    RequestHelper.requestPost(context, params, url, new UserFeedbackResultCallback(this));
	}
}
