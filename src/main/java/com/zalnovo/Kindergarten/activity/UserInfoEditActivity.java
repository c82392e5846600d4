/*
 * Edits a single text value for a caller. The title, starting text, hint and optional maximum
 * length arrive as intent extras. Confirming from the top bar returns the edited text as the
 * "content" extra with RESULT_OK. The confirm button starts out not clickable, and a
 * UserInfoTextWatcher is attached only after the initial text is set.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;

public class UserInfoEditActivity extends BaseActivity {
	private String titleText = "";
	private String hintText;
	private Context context;
	private EditText editText;
	String content;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.userinfo_edit);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		titleText = getIntent().getStringExtra("title");
		setTitle(titleText);
		setRightView(getString(R.string.confirm_ok), -1);
		setRightClickable(false);
		editText = (EditText) findViewById(R.id.mEditText);
		content = getIntent().getStringExtra("content");
		hintText = getIntent().getStringExtra("hint");
		String max_length=getIntent().getStringExtra("max_length");
		
		if(!AppUtils.isEmpty(max_length)){
			// max_length must be a decimal integer string, or parseInt throws
			// NumberFormatException; for example, "20" limits input to 20 characters.
			int maxLength=Integer.parseInt(max_length);
			editText.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });  
		}
		editText.setText(content);
		editText.setHint(hintText);
		editText.requestFocus();
		CommonData.moveCursorToEnd(editText);
		editText.addTextChangedListener(new UserInfoTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			commit();
			break;

		default:
			break;
		}
	}

	public void commit() {
		// The keyboard is closed first. The returned text is read from the field as it is now, not
		// from the content passed in.
		closeInputMethod(editText);
		String content = editText.getText().toString();
		Intent intent = new Intent();
		intent.putExtra("content", content);
		setResult(RESULT_OK, intent);
		finish();
	}
}
