/*
 * Shows a child's profile (name, school, class and portrait) plus grids of family members and
 * teachers. On creation it builds both grids over empty lists and posts two requests, student info
 * and relations, each with the stored studentId, to BabyInfoResultHandler. showStudentInfo and
 * showRelations are the public entry points that fill the screen from a reply map or response.
 * Profile fields are always read back from preferences, so onResume can redraw after the update
 * screen stores new values. Results 2012 and 2014 re-request only the relations.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.BabyInfoAdapter;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.JsonParser;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.CommonData;
import com.zalnovo.Kindergarten.util.ImageLoaderHelper;
import com.zalnovo.Kindergarten.view.MyGridView;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * 宝贝信息
 * 
 */
public class BabyInfoActivity extends BaseActivity {

	Context activity;
	private String title = "";
	// 与宝贝关系
	private LinearLayout relationView;
	/** 家长 */
	Vector<HashMap<String, Object>> familyList;
	private BabyInfoAdapter familyAdapter;
	private MyGridView familyGrid;
	/** 老师 */
	Vector<HashMap<String, Object>> teacherList;
	private BabyInfoAdapter teacherAdapter;
	private MyGridView teacherGrid;
	// 基本信息
	private ImageView portraitView;
	private TextView babyNameView;
	private TextView classNameView;
	private TextView schoolNameView;

	/**
	 * Whether the family grid ends with an invite cell. It starts true and is replaced by the
	 * first family member's defaultFlag in showRelations, but keeps its previous value when the
	 * family list is empty.
	 */
	public boolean showInvite = true;
	/**
	 * Last portrait URL loaded. showStudentInfo compares it with the stored studentHead so the
	 * image reloads only when that value changes.
	 */
	private String headUrl = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.baby_info_view);
		super.onCreate(savedInstanceState);
		initViews();
	}

	private void initViews() {
		activity = this;
		title = getString(R.string.baby_info_title);
		setTitle(title);
		relationView = (LinearLayout) findViewById(R.id.relation_view);
		// Hidden until showRelations receives relation data.
		relationView.setVisibility(View.GONE);

		familyGrid = (MyGridView) findViewById(R.id.family_gridView);
		familyGrid.setSelector(new ColorDrawable(0));
		familyList = CommonData.buildMockPhotoItems(6);
		familyList = new Vector<HashMap<String, Object>>();
		familyAdapter = new BabyInfoAdapter(activity, familyList, 1);
		familyAdapter.setInviteMode(showInvite);
		familyGrid.setAdapter(familyAdapter);
		familyGrid.setOnItemClickListener(new BabyInfoMemberClickListener(this));

		// 老师
		teacherList = CommonData.buildMockPhotoItems(3);
		teacherList = new Vector<HashMap<String, Object>>();
		teacherGrid = (MyGridView) findViewById(R.id.teacher_gridView);
		teacherGrid.setSelector(new ColorDrawable(0));
		teacherAdapter = new BabyInfoAdapter(activity, teacherList, 0);
		teacherGrid.setAdapter(teacherAdapter);
		teacherGrid
				.setOnItemClickListener(new BabyInfoDetailClickListener(this));

		// 基本信息
		portraitView = (ImageView) findViewById(R.id.baby_portrait);
		babyNameView = (TextView) findViewById(R.id.baby_name);
		classNameView = (TextView) findViewById(R.id.baby_class);
		// Stays hidden until showStudentInfo finds a non-empty className.
		classNameView.setVisibility(View.GONE);
		schoolNameView = (TextView) findViewById(R.id.baby_school);
		// -------------------------进入界面请求数据--------------------
		String url = UrlConstants.getStudentInfo;
		// Both requests send the same studentId parameter; only the url differs, and it is also
		// handed to the result handler.
		requestInfo(url);
		// 家长和老师信息
		url = UrlConstants.getStudentRelation;
		requestInfo(url);
	}

	@Override
	protected void onResume() {
		// Passing null redraws from preferences without saving anything, which picks up values the
		// update screen stored.
		super.onResume();
		// 返回时刷新界面
		showStudentInfo(null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.baby_portrait:
			// This listener is attached only after showStudentInfo has loaded a portrait; the
			// viewer opens the stored studentHead URL.
			String url = preferences.getString("studentHead");
			CommonData.openImageShow(activity, url);
			break;
		}
	}

	/** 管理孩子 */
	public void update(View v) {
		startActivity(new Intent(activity, BabyInfoUpdateActivity.class));
	}

	// ---------------------------------------------

	// 请求用户数据的时候的参数
	private void requestInfo(String url) {
		showLoading();
		RequestParams params = new RequestParams();

		params.put("studentId", preferences.getString("studentId"));

		RequestHelper.requestPost(activity, params, url,
				new BabyInfoResultHandler(this, url));
	}

	// 显示用户信息
	public void showStudentInfo(Map<String, Object> map) {
		// Forces a reload on the first call, while headUrl is still empty. For example, a first
		// call with stored studentHead "a" sets headUrl to "a" and reloads; a later call with "a"
		// does nothing; a call with "b" reloads "b".
		boolean reset = false;
		if (map != null) {
			// Reply values are saved first, so the lines below, which only read preferences, show
			// them.
			preferences.saveStringMapSecond(map);
		}
		babyNameView.setText(preferences.getString("studentName"));
		String className = preferences.getString("className");
		if (!TextUtils.isEmpty(className)) {
			classNameView.setText(className);
			classNameView.setVisibility(View.VISIBLE);
		}
		schoolNameView.setText(preferences.getString("kgName"));
		// 头像
		if (TextUtils.isEmpty(headUrl)) {
			headUrl = preferences.getString("studentHead");
			reset = true;
		}
		String tempUrl = preferences.getString("studentHead");
		if (!tempUrl.equals(headUrl) || reset) {
			headUrl = tempUrl;
			int radius = (int) getResources().getDimension(
					R.dimen.common_portrait_radius);
			ImageLoaderHelper.getInstance(activity).displayImage(headUrl,
					portraitView, radius, R.drawable.common_portrait_default);
			portraitView.setOnClickListener(this);
			// Copies the displayed portrait URL under a second key, userHeadUrl.
			preferences.putString("userHeadUrl", headUrl);
		}

	}

	// 显示与宝贝关系
	public void showRelations(ApiResponse2 response) {
		this.relationView.setVisibility(View.VISIBLE);
		// Both lists arrive as JSON strings in the extras, under the keys genearch and teacher.
		String familyJson = (String) response.getExtras().get("genearch");
		String teacherJson = (String) response.getExtras().get("teacher");
		familyList = JsonParser.parseList(familyJson);
		teacherList = JsonParser.parseList(teacherJson);
		if (familyList != null) {
			if (familyList.size() > 0) {
				HashMap<String, Object> firstMember = familyList.get(0);
				showInvite = CommonData.isOne((String) firstMember
						.get("defaultFlag"));
			}
			if (showInvite) {
				// The invite cell is an extra item with the invite label as its relation and a
				// null headImg, appended after the parsed members.
				HashMap<String, Object> indite = new HashMap<String, Object>();
				indite.put("relation", getString(R.string.baby_info_invite));
				indite.put("headImg", null);
				familyList.add(indite);
			}
			familyAdapter.setInviteMode(showInvite);
			familyAdapter.setItems(familyList);
		}
		teacherAdapter.setItems(teacherList);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 重新加载界面
			case 2012:
			// Both result codes refresh only the relation grids; basic info is redrawn by
			// onResume.
			case 2014:
				String url = UrlConstants.getStudentRelation;
				requestInfo(url);
				break;
			}
		}
	}

}
