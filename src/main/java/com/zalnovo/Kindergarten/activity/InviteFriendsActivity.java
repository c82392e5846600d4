/*
 * Form that sends an invitation with a name, an 11-digit phone number and a relation to
 * UrlConstants.invitation. The name and phone can be filled from the device contacts through
 * ContactPicker: request code 0 fills only the phone, and code 1 fills the phone and the name. The
 * relation comes from CommonListActivity under request code 2013. commit checks the fields in a
 * fixed order and posts only when all pass; InviteFriendsResultHandler receives the reply.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ContactPicker;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;

/**
 * 邀请好友
 */
public class InviteFriendsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {
	Context context;

	private final int phoneRequestCode = 0;
	private final int nameRequestCode = 1;

	private EditText phoneInput;
	private TextView relationText;
	private EditText nameInput;
	private ContactPicker contactPicker;

	private String title = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.invite_friends);
		super.onCreate(savedInstanceState);
		
		initViews();
	}
	
	private void initViews(){
		context = this;
		title = getString(R.string.invite_title);
		setTitle(title);

		contactPicker = new ContactPicker(this);

		phoneInput = (EditText) findViewById(R.id.userPhone);
		nameInput = (EditText) findViewById(R.id.userName);
		relationText = (TextView) findViewById(R.id.userRelation);
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled pick leaves the fields unchanged.
		if(resultCode == RESULT_OK){
			switch (requestCode) {
			case phoneRequestCode:		// 填充联系人
				ContactModel m = contactPicker.readContact(phoneRequestCode, resultCode, data);
				fillContact(m,false);
				break;
			case nameRequestCode:		// 填充联系人
				ContactModel m2 = contactPicker.readContact(nameRequestCode, resultCode, data);
				fillContact(m2,true);
				break;
			case 2013:		// 选择关系
				setRightClickable(true);
				// The list screen returns a map under CommonData.mapsKey whose "title" entry
				// becomes the relation text.
				HashMap<String,String> map = (HashMap<String, String>) data.getSerializableExtra(CommonData.mapsKey);
				String title = map.get("title");
				relationText.setText(title);
				break;


			default:
				break;
			}
		}
	}

	// 选择"角色"
	public void relation(View v) {
		startActivityForResult(new Intent(context, CommonListActivity.class), 2013);
	}

	// 提交
	public void commit(View v) {
		String name = nameInput.getText().toString().trim();
		String phone = phoneInput.getText().toString().trim();
		String relation = relationText.getText().toString().trim();
		String errorMessage = "";
		// The checks stop at the first failure: empty name, empty phone, length not 11, invalid
		// number, then empty relation. For example, "1380013800" has 10 digits and gets the
		// login_username_error message.
		if(TextUtils.isEmpty(name)){
			errorMessage = getString(R.string.invite_name_null);
		}else if(TextUtils.isEmpty(phone)){
			errorMessage = getString(R.string.register_phone);
		}else if(phone.length()!=11){
			errorMessage = getString(R.string.login_username_error);
		}else if(!contactPicker.isValidPhone(phone)){
			// This branch shows its own toast and leaves errorMessage empty, so the check below
			// adds no second toast.
			AppUtils.showToast(context,getString(R.string.invite_phone_error));
		}else if(TextUtils.isEmpty(relation)){
			errorMessage = getString(R.string.invite_relation_null);
		}else{
			showLoading();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("userName", name);
			params.put("userPhone", phone);
			params.put("relation", relation);
			RequestHelper.requestPost(context, params, UrlConstants.invitation,
					new InviteFriendsResultHandler(this));
		}

		if(!TextUtils.isEmpty(errorMessage)){
			AppUtils.showToast(context,errorMessage);
		}
		
	}

	//添加联系人(姓名)
	public void invite_name_add(View v) {
		contactPicker.pickContact(nameRequestCode);
	}
	
	//添加联系人(电话)
	public void invite_phone_add(View v) {
		contactPicker.pickContact(phoneRequestCode);
	}

	/**
	 * 填充联系人
	 * @param fillName true为名称  false为电话
	 */
	public void fillContact(ContactModel m,boolean fillName){
		String phone = m.getUser_phone();
		// A contact without a number shows a toast and leaves the phone field as it was.
		if(TextUtils.isEmpty(phone)){
			AppUtils.showToast(context,getString(R.string.invite_phone_null));
		}else{
			// Spaces are removed, e.g. "138 0013 8000" becomes "13800138000", and the number is
			// filled in only if it passes isValidPhone.
			phone = phone.replace(" ", "").trim();
			boolean validPhone = contactPicker.isValidPhone(phone);
			if(validPhone){
				phoneInput.setText(phone);
			}else{
				AppUtils.showToast(context,getString(R.string.invite_phone_error));
			}
		}
		// The name is filled whenever fillName is true, even if the phone was rejected.
		if(fillName){
			String name = m.getUser_name();
			nameInput.setText(name);
		}
	}
}
