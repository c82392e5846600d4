/*
 * Form for adding or editing a parent linked to a student. If the intent carries a parent map
 * under CommonData.mapsKey, the form is prefilled for editing. Otherwise isNew is set and a new
 * parent is created. The relation is picked in CommonListActivity and returned in onActivityResult
 * under request code 2013. The phone field can be edited only for a new parent, while an existing
 * number is shown as text that opens a call prompt when tapped. The top-bar right button validates
 * through commit, which calls submit to post the fields to the add or edit URL chosen by isNew.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.FlowerHelper;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;

/**
 * 修改确认
 */
public class SchoolParentEditActivity extends BaseActivity {
	Context	context;
	/**
	 * Read with the keys "relation", "Name", "mobile" and "userId".
	 */
	private HashMap<String, Object> parentInfo;
	private RelativeLayout relationView;
	
	private RelativeLayout phoneView;
	private TextView relationText;
	private TextView phoneText;
	private EditText nameEdit;
	private EditText  phoneEdit;
	private CheckBox checkBox;
	private LinearLayout	addView;
	String studentId;
	/**
	 * Only set from parentInfo, so it is null when adding a parent.
	 */
	private String userId;
	private boolean isNew =false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_edit_parent);
		super.onCreate(savedInstanceState);
		this.context = this;
		initViews();

	}
	
	private void  initViews(){
		setTitle(getString(R.string.school_parent_title));
		relationView = (RelativeLayout)findViewById(R.id.relation_view);
		relationView.setOnClickListener(this);
		phoneView = (RelativeLayout)findViewById(R.id.phone_view);
		relationText = (TextView)findViewById(R.id.edit_relation_text);
		nameEdit =(EditText) findViewById(R.id.edit_name_text);
		phoneEdit = (EditText)findViewById(R.id.edit_phone_text);
		checkBox = (CheckBox)findViewById(R.id.mCheckBox);
		addView = (LinearLayout)  findViewById(R.id.add_view);
		// Disabled by default and re-enabled only for a new parent. In edit mode it is hidden and
		// phoneText shows the number instead.
		phoneEdit.setEnabled(false);
		phoneText = (TextView)  findViewById(R.id.phone_text);
		studentId = getIntent().getStringExtra("id");
		parentInfo = (HashMap<String, Object>)getIntent().getSerializableExtra(CommonData.mapsKey);
		if (parentInfo != null) {
			
			setRightView(getString(R.string.save), -1);
			addView.setVisibility(View.GONE);
			fillForm();
			TextView hintText = (TextView) findViewById(R.id.phone_hint_text);
			hintText.setText(getString(R.string.school_phone_hint));
			phoneView.setOnClickListener(this);

			phoneEdit.setVisibility(View.GONE);
			phoneText.setVisibility(View.VISIBLE);
		}else {
			isNew = true;
			phoneEdit.setEnabled(true);
		}
	}
	
	/**
	 * Copies the parent map into the relation, name and both phone views, and remembers userId for
	 * the edit request.
	 */
	private void fillForm() {
		if (parentInfo != null) {
			relationText.setText((String)parentInfo.get("relation"));
			nameEdit.setText((String)parentInfo.get("Name"));
			phoneEdit.setText((String)parentInfo.get("mobile"));
			phoneText.setText((String)parentInfo.get("mobile"));
			userId = (String)parentInfo.get("userId");
		}
	}
	
	/**
	 * Uses the keys "name" and "phone", which differ from those read by fillForm.
	 */
	public void fillFromMap(HashMap<String, Object>map){
		
		relationText.setText((String)map.get("relation"));
		nameEdit.setText((String)map.get("name"));
		phoneEdit.setText((String)map.get("phone"));
		phoneText.setText((String)map.get("phone"));
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.relation_view:
			intent = new Intent(context, CommonListActivity.class);
			intent.putExtra("title", getString(R.string.school_relation));
			intent.putExtra("content", relationText.getText().toString().trim());
			// 2013 is sent both as the type extra and as the request code matched in
			// onActivityResult.
			intent.putExtra("type", 2013);
			startActivityForResult(intent, 2013);
			break;
		
		case R.id.phone_view:
			showPhonePrompt();
			break;
		case R.id.confirm_ok:
			// A confirm_ok click submits directly, without the checks in commit.
			submit();
			break;

		case R.id.topBar_right_layout:
			commit(v);
			break;
		}
	}
	
	public void submit(){
		showLoading();
		// A checked box sends Invitation 1, an unchecked box 0.
		int invitation = checkBox.isChecked() ? 1 : 0;
		String url = isNew?UrlConstants.addGenearch:UrlConstants.editGenearch;
		String name = nameEdit.getText().toString().trim();
		String relation = relationText.getText().toString().trim();
		String phone = phoneEdit.getText().toString().trim();
		// userId is null for a new parent. The name and phone are trimmed before sending.
		FlowerHelper.RequestBuilder builder= new FlowerHelper.RequestBuilder(context)
				.setUrl(url)
				.addParam("studentId", studentId)
				.addParam("userId", userId)
				.addParam("relation", relation)
				.addParam("mobile", phone)
				.addParam("Name", name)
				.addParam("Invitation", Integer.valueOf(invitation));
		builder.setCallback(new SchoolParentEditSaveCallback(this)).execute();
		
	}
	

		
		public void showServicePrompt(){
			showDialog(getString(R.string.school_service_prompt),"拨打",null,new SchoolParentEditDialogClickListener(this));
			
		}	
		public void showPhonePrompt(){
			showDialog(getString(R.string.school_service_prompt1),"拨打",null,new SchoolParentEditDialogListener(this));
			
		}	
		public void commit(View view){
			String tip = "";
			String relation = relationText.getText().toString().trim();
			String phone = phoneEdit.getText().toString().trim();
			// Relation is always required, but the phone checks apply only when isNew. For
			// example, a new 10-digit phone fails the length-11 check, while edit mode passes with
			// any phone.
			if (TextUtils.isEmpty(relation)) {
				tip = "请先选择关系";
			}else if (TextUtils.isEmpty(phone)&&isNew) {
				tip = "请先输入手机号";
			}else if (phone.length()!=11&&isNew) {
				tip = getString(R.string.login_username_error);
			}else {
				submit();
			}
			// tip is non-empty only when a check failed, in which case submit was not called.
			if (!TextUtils.isEmpty(tip)) {
				AppUtils.showToast(context, tip);
			}
		}
	
	
	 /**
     * 修改后返回数据操作
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// Only RESULT_OK with request code 2013 and non-null data changes the form. The chosen
    	// relation is read from the "title" entry of the returned map.
    	switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 2013:
				if (data != null) {
					HashMap<String, Object> targetItem =  (HashMap<String, Object>) data
							.getSerializableExtra(CommonData.mapsKey);
					String title = (String)targetItem.get("title");
					relationText.setText(title);
				}
				break;
			}
		case RESULT_CANCELED:

			break;
		}
    }

    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	// The context reference is cleared after super.onDestroy.
    	this.context = null;
    }
}
