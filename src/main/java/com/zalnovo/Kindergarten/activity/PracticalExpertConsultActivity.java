/*
 * Starts expert consultation and offers two actions. One opens PracticalExpertQuestionsActivity to
 * submit a question, and the other opens PracticalExpertListActivity to view past ones. Both
 * methods are public and take a View, the signature that android:onClick handlers need.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zalnovo.Kindergarten.R;

/***
 * 专家咨询页面
 */
public class PracticalExpertConsultActivity extends BaseActivity {
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.practical_expert);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		setTitle(getString(R.string.practical_expert_title));
	}
	/**
	 * 提交咨询问题
	 */
	public void expert_commit(View v) {
		Intent intent = new Intent(PracticalExpertConsultActivity.this,
				PracticalExpertQuestionsActivity.class);
		startActivity(intent);
	}
	/**
	 * 历史咨询
	 */
	public void expert_history(View v) {
		Intent intent = new Intent(PracticalExpertConsultActivity.this,
				PracticalExpertListActivity.class);
		startActivity(intent);
	}
	
}
