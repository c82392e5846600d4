/*
 * Edits a single name: it shows the "title" and "name" extras, puts the cursor at the end, and on
 * the top-bar right button returns the trimmed text as the "name" extra with RESULT_OK.
 * NameTextWatcher is given this activity to follow typing.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.CommonData;

public class BabyNameUpdateActivity extends BaseActivity{

	private Context context;
	private String name;
	private String title = "";
	
	private EditText nameEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.baby_name_update);
		super.onCreate(savedInstanceState);
		initView();
	}
	
	private void initView(){
		context = this;
		
		title = this.getIntent().getStringExtra("title");
		this.setTitle(title);
		
		name = this.getIntent().getStringExtra("name");
		
		nameEdit = (EditText)findViewById(R.id.userName);
		nameEdit.setText(name);
		// The cursor goes after the old name, so typing appends to it.
		CommonData.moveCursorToEnd(nameEdit);
		
		nameEdit.addTextChangedListener(new NameTextWatcher(this));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.topBar_right_layout:
			saveName();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Trimming happens here, so a name of only spaces comes back as an empty string.
	 */
	public void saveName(){
		String tempName = nameEdit.getText().toString().trim();
		
		Intent intent = new Intent();
		intent.putExtra("name", tempName);
		this.setResult(Activity.RESULT_OK, intent);
		this.finish();
	}
}
