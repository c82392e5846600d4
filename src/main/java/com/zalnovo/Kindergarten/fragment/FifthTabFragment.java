/*
 * Builds the signed-in user's personal page: a header with the stored name and avatar, and eight
 * labelled text entries that each open another screen. onCreateView labels every entry and
 * registers this fragment as the one click listener. onResume rereads the header from PrefsManager
 * each time the page becomes visible. onClick turns the clicked view id into an activity intent.
 */
package com.zalnovo.Kindergarten.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.activity.CircleConcernOrFansActivity;
import com.zalnovo.Kindergarten.activity.CircleMessageActivity;
import com.zalnovo.Kindergarten.activity.CircleMyNoteActivity;
import com.zalnovo.Kindergarten.activity.OrderActivity;
import com.zalnovo.Kindergarten.activity.SetActivity;
import com.zalnovo.Kindergarten.activity.UserAddressManagerActivity;
import com.zalnovo.Kindergarten.activity.UserMyFriendActivity;
import com.zalnovo.Kindergarten.config.PrefsManager;

/**
 * 我的（需登录）：头像和昵称，以及好友、消息、帖子、关注、粉丝、订单、收货地址、设置的入口
 */
public class FifthTabFragment extends Fragment implements View.OnClickListener {
	/**
	 * Kept as fields because onResume fills them after onCreateView has found them; the lifecycle
	 * runs onCreateView first, so they are set by then.
	 */
	private ImageView avatarView;
	private TextView nameText;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fifth_tab_view, container, false);
		avatarView = (ImageView) rootView.findViewById(R.id.me_avatar);
		nameText = (TextView) rootView.findViewById(R.id.me_name);
		bindEntry((TextView) rootView.findViewById(R.id.me_friends), "我的好友");
		bindEntry((TextView) rootView.findViewById(R.id.me_message), "我的消息");
		bindEntry((TextView) rootView.findViewById(R.id.me_note), "我的帖子");
		bindEntry((TextView) rootView.findViewById(R.id.me_follow), "我的关注");
		bindEntry((TextView) rootView.findViewById(R.id.me_fans), "我的粉丝");
		bindEntry((TextView) rootView.findViewById(R.id.me_order), "我的订单");
		bindEntry((TextView) rootView.findViewById(R.id.me_address), "收货地址");
		bindEntry((TextView) rootView.findViewById(R.id.me_setting), "设置");
		return rootView;
	}

	/**
	 * Labels the entry and routes its clicks to onClick. An entry bound here without a matching
	 * case in onClick's switch would do nothing when tapped.
	 */
	private void bindEntry(TextView entry, String text) {
		entry.setText(text);
		entry.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 资料可能在其它页面修改过，每次显示时重新读取
		PrefsManager prefs = PrefsManager.getInstance(getActivity());
		nameText.setText(prefs.getString(prefs.userName));
		String headUrl = prefs.getString(prefs.userHeadUrl);
		// A null or empty head URL shows the bundled default avatar instead of starting an image
		// load.
		if (TextUtils.isEmpty(headUrl)) {
			avatarView.setImageResource(R.drawable.default_avatar);
		} else {
			ImageLoader.getInstance().displayImage(headUrl, avatarView);
		}
	}

	@Override
	public void onClick(View v) {
		// Stays null for ids without a case, so the default branch starts nothing.
		Intent intent = null;
		switch (v.getId()) {
		case R.id.me_friends:
			intent = new Intent(getActivity(), UserMyFriendActivity.class);
			break;
		case R.id.me_message:
			intent = new Intent(getActivity(), CircleMessageActivity.class);
			break;
		case R.id.me_note:
			intent = new Intent(getActivity(), CircleMyNoteActivity.class);
			break;
		case R.id.me_follow:
			// The follow and fans entries open the same activity and differ only in the type
			// extra: 0 for the follow entry, 1 for the fans entry.
			intent = new Intent(getActivity(), CircleConcernOrFansActivity.class);
			intent.putExtra("type", 0);
			break;
		case R.id.me_fans:
			intent = new Intent(getActivity(), CircleConcernOrFansActivity.class);
			intent.putExtra("type", 1);
			break;
		case R.id.me_order:
			intent = new Intent(getActivity(), OrderActivity.class);
			break;
		case R.id.me_address:
			intent = new Intent(getActivity(), UserAddressManagerActivity.class);
			break;
		case R.id.me_setting:
			intent = new Intent(getActivity(), SetActivity.class);
			intent.putExtra("title", "设置");
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}
}
