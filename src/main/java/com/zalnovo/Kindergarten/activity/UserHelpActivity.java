/*
 * Shows a help screen whose title comes from the caller's "title" intent extra, applied after the
 * layout is inflated and the base onCreate has run.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;

import com.zalnovo.Kindergarten.R;

public class UserHelpActivity extends BaseActivity {
	private String titleText = "";
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.user_help);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		titleText = getIntent().getStringExtra("title");
		setTitle(titleText);
	}

}
