/*
 * Shows one teacher's details. The name, sex icon and portrait come from the ContactModel passed
 * under CommonData.mapsKey, as ContactActivity sends it. The user id is then posted as teacherId
 * to fetch degree, profile and position.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.model.ContactModel;
import com.zalnovo.Kindergarten.util.AppUtils;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.Map;

public class ContactDetailActivity extends BaseActivity {

	private Context context;
	private TextView nameView;
	private TextView descriptionView;
	private TextView degreeView;
	private TextView conView;
	private ImageView sexView;

	private ImageView portrait;
	private ContactModel contact;
	private String title = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.contact_detail_view);
		super.onCreate(savedInstanceState);

		initView();
	}

	/** 初始化UI */
	private void initView() {
		context = this;
		title = getIntent().getStringExtra("title");
		setTitle(title);
		// The intent must carry this model; every later field is read from it.
		contact = (ContactModel) getIntent().getSerializableExtra(
				CommonData.mapsKey);

		nameView = (TextView) findViewById(R.id.contact_name);
		descriptionView = (TextView) findViewById(R.id.description);
		degreeView = (TextView) findViewById(R.id.degree);
		conView = (TextView) findViewById(R.id.con);
		sexView = (ImageView) findViewById(R.id.contact_sex);

		nameView.setText(contact.getUser_name());
		String sex = contact.getUser_sex();
		// The sex string is mapped to a drawable by CommonData.getSexIcon.
		sexView.setImageResource(CommonData.getSexIcon(sex));

		portrait = (ImageView) findViewById(R.id.contact_portrait);

		String url = contact.getUser_image();
		AppUtils.debug("url===" + url);
		// The portrait loads only when a URL is present; otherwise the layout's image stays.
		if (!TextUtils.isEmpty(url)) {
			ImageLoaderHelper
					.getInstance(context)
					.loadImage(url, portrait,
							R.drawable.common_portrait_default);
		}

		// Runs after the local fields are shown, so they appear before the request finishes.
		loadDetail();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void loadDetail() {
		RequestParams params = new RequestParams();
		params.put("teacherId", contact.getUser_id());
		RequestHelper.requestPost(context, params, UrlConstants.getTeacherDetail, new ContactDetailCallback(this));	
	}

	public void onDetailLoaded(ApiResponse2 response) {
		// Reads the capitalised keys "Degrees", "Profile" and "Position" from the response extras.
		// Profile fills conView and Position fills descriptionView.
		Map<String, Object> map = response.getExtras();
		String degrees = (String) map.get("Degrees");
		String profile = (String) map.get("Profile");
		String positon = (String) map.get("Position");
		degreeView.setText(degrees);
		conView.setText(profile);
		descriptionView.setText(positon);
	}

}
