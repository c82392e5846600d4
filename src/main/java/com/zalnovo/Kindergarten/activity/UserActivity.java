/*
 * Shows the personal-center menu as a list built from shared menu data, and sends each tap to a
 * screen, a help web page, a version check or a logout confirmation. initView builds the list and
 * the version checker. onItemClick matches the tapped row's title against R.array.user_item_title
 * entry by entry, and onClick acts on the confirmation dialog's OK button. exitState is set before
 * the prompt is shown so onClick knows what is being confirmed; only the value 0 (logout) is
 * handled. Logout either clears local state and returns to the login screen, or posts to the
 * logout URL, depending on ApiConfig.enabled.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.loopj.android.http.RequestParams;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.adapter.CommonListAdapter;
import com.zalnovo.Kindergarten.config.PrefsManager;
import com.zalnovo.Kindergarten.http.RequestHelper;
import com.zalnovo.Kindergarten.util.AnalyticsHelper;
import com.zalnovo.Kindergarten.util.ApiConfig;
import com.zalnovo.Kindergarten.util.CommonData;
import com.velraria.cache.DeviceIdHelper;
import com.zalnovo.Kindergarten.util.DialogUtils;
import com.zalnovo.Kindergarten.util.VersionUtils;
import com.zalnovo.Kindergarten.util.UrlConstants;

import java.util.HashMap;
import java.util.Vector;

/**
 * 个人中心
 * 
 */
public class UserActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private Context context;
	private ListView listView;
	private String title = "";
	private String[] titles;
	private CommonListAdapter adapter;
	private Vector<HashMap<String, Object>> items;
	private Dialog dialog;
	// 检查更新
	private VersionUtils versionInfo;
	private final int stateLogout = 0;
	private final int stateOther = 1;
	// 确认对话框的用途，0 为退出账号
	private int exitState = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout and isAdd are set ahead of super.onCreate, so they are already in place when
		// the base class's onCreate runs.
		setContentView(R.layout.common_listview);
		isAdd = false;
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		title = getString(R.string.user_title);
		setTitle(title);
		isBack = true;
		setNotShowLeft();

		// 版本更新
		versionInfo = new VersionUtils(this);
		versionInfo.setForceUpdate(true);// 强制更新

		dialog = DialogUtils.createCancelableDialog(context);
		titles = context.getResources().getStringArray(R.array.user_item_title);
		listView = (ListView) findViewById(R.id.mListView);
		// Color.alpha(0) is 0, a fully transparent color, so pressed rows show no selector
		// highlight.
		listView.setSelector(new ColorDrawable(Color.alpha(0)));
		// The adapter shows this same Vector, which onItemClick reads by position, so a row
		// position indexes both the list and the map.
		items = CommonData.buildUserMenuItems(context);
		adapter = new CommonListAdapter(context, items);
		// The version name gets a V prefix, so a version name of 2.1 is shown as V2.1.
		adapter.setContentOverride("V" + versionInfo.getVersionName());
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> listView, View v, int position,
			long id) {
		Class<?> clazz = null;
		// The row's title, not its position, chooses the action, so a row only works if its title
		// equals one of entries 0 to 10 of the string array.
		String title = (String) items.get(position).get("title");
		Intent intent = new Intent();
		// Screens started below read this extra as their title.
		intent.putExtra("title", title);
		if (title.equals(titles[0])) {
			// 我收到的鲜花
			clazz = UserFlowerActivity.class;
			AnalyticsHelper.recordEvent("event_flower");
		} else if (title.equals(titles[1])) {
			// 邀请家长加入
			clazz = InviteParentsActivity.class;
		} else if (title.equals(titles[2])) {
			// 通知中心
			clazz = UserNoticeActivity.class;
			AnalyticsHelper.recordEvent("event_user_notice");
		} else if (title.equals(titles[3])) {
			// 我的收藏
			clazz = UserCollectActivity.class;
			AnalyticsHelper.recordEvent("event_user_collect");
		} else if (title.equals(titles[4])) {
			// 园长信箱
			clazz = UserLeaderMailboxActivity.class;
			intent.putExtra("type", 0);
		} else if (title.equals(titles[5])) {
			// 使用帮助
			intent.putExtra("title", "help");
			PrefsManager preferences = this.preferences;
			// When no token is saved, the device id is used instead, so the help URL still has a
			// value for its token parameter.
			String token = preferences.getString("token");
			if(TextUtils.isEmpty(token)) {
				token = DeviceIdHelper.getDeviceId(context);
			}
	
			// The help page opens straight in a web view and clazz stays null, so no activity is
			// started at the end.
			String url = UrlConstants.getUseHelpUrl + "validateParam=" + this.preferences.getValidateParam() + "&token=" + token;
			CommonData.openWebView(context, title, url);
		} else if (title.equals(titles[6])) {
			// 设置
			clazz = SetActivity.class;
		} else if (title.equals(titles[7])) {
			// 关于我们
			clazz = UserAboutActivity.class;
		} else if (title.equals(titles[8])) {
			// 检查更新
			versionInfo.checkVersionMode(false);
		} else if (title.equals(titles[9])) {
			// 切换身份
			clazz = UserRoleActivity.class;
		} else if (title.equals(titles[10])) {
			// 退出账号
			exitState = 0;
			// This only shows the prompt; the logout itself runs in onClick when OK is pressed
			// with exitState 0.
			showDialogText(getString(R.string.user_exit_prompt),
					getString(R.string.user_exit_ok),
					getString(R.string.user_exit_cancel));
		}
		// Rows that set no class (help, check update, logout) end here without starting an
		// activity.
		if (clazz != null) {
			intent.setClass(context, clazz);
			startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.confirm_ok:
			if (exitState == 0) {
				// 退出账号
				if (ApiConfig.enabled) {
					preferences.clearKeepDrafts();
					application.clearActivities();
					Intent intent = new Intent(this, UserLoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					String url = UrlConstants.logout;
					requestLogout(url);
				}
			}
			break;
		}
	}
	
	private void requestLogout(String url) {
		RequestParams params = new RequestParams();
		// Posts empty parameters; UserLogoutCallback receives this activity and the url to handle
		// the reply.
		RequestHelper.requestPost(context, params, url, new UserLogoutCallback(this, url));
	}

}
