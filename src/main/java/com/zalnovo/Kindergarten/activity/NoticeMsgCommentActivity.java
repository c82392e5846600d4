/*
 * Lets the user write a comment and submit it. onCreate reads the target id from the launching
 * intent's "id" extra and binds the text field. A click on the top bar's right view sends the
 * typed text and that id through CommentApi. On success, the callback shows the returned message,
 * reports RESULT_OK and closes the screen.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.api.CommentApi;
import com.zalnovo.Kindergarten.callback.ResponseCallback;
import com.zalnovo.Kindergarten.util.CommonUtils;

public class NoticeMsgCommentActivity extends BaseActivity {
	private Context context;
	private String title;// 标题
	private EditText contentEditText;
	private String commentId;

	public NoticeMsgCommentActivity() {
		title = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the base class already finds the content
		// view when it runs.
		setContentView(R.layout.notice_msg_comment);
		super.onCreate(savedInstanceState);
		initPageData();
		initView();
	}

	private void initPageData() {
		context = this;
		Intent intent = getIntent();
		// The id stays null if the launcher passed no "id" extra, and it is sent as-is on submit.
		commentId = intent.getStringExtra("id");
		title = getString(R.string.notice_comment);
		setTitle(title);
		setRightView(getString(R.string.invite_commit), -1);
	}

	private void initView() {

		contentEditText = (EditText) findViewById(R.id.comment_content);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			String content = contentEditText.getText().toString();
			CommentApi.getInstance().submitComment(context, commentId, content,
					new CommentSubmitCallback());
			break;
		}
	}

	public class CommentSubmitCallback extends ResponseCallback {
		@Override
		public void onSuccess(int currentPage, String msg) {
			super.onSuccess(currentPage, msg);
			CommonUtils.showToast(context, msg);
			// RESULT_OK lets a caller that used startActivityForResult know a comment was posted.
			setResult(Activity.RESULT_OK);
			finish();
		}
	}
}
