/*
 * Notification settings with three toggles, baby, message and expert, each stored as a preference
 * that defaults to true and mirrored in the selected state of an ImageView. Only the message
 * toggle has another effect. It installs a JPush notification builder under id 1: default sound
 * when turned on, default vibration when turned off. A later call replaces the earlier builder. A
 * confirm_ok click clears the ImageLoader caches, as the settings screen does.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Notification;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AppUtils;

public class SetVoiceActivity extends BaseActivity {
	private String title = "";
	private boolean babyEnabled;
	private ImageView babyView, messageView, expertView;
	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.set_voice_view);
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		context = this;
		title = getString(R.string.set_voice_title);
		setTitle(title);
		babyEnabled = preferences.getBooleanDefaultTrue("baby");

		babyView = (ImageView) findViewById(R.id.set_baby);
		messageView = (ImageView) findViewById(R.id.set_message);
		expertView = (ImageView) findViewById(R.id.set_expert);
		// Each view's selected state starts from its stored value, so the UI matches the saved
		// preference.
		babyView.setSelected(preferences.getBooleanDefaultTrue("baby"));
		messageView.setSelected(preferences.getBooleanDefaultTrue("message"));
		expertView.setSelected(preferences.getBooleanDefaultTrue("expert"));
	}

	public void set_message(View view) {
		if (messageView.isSelected()) {
			messageView.setSelected(false);
			// Turning message off switches notifications to vibration rather than silencing them.
			setDefaultVibrate();
		} else {
			messageView.setSelected(true);
			setDefaultSound();
		}
		// Stored after toggling, so the preference always equals the view's new state.
		preferences.putBoolean("message", messageView.isSelected());
	}

	/**
	 * 通知使用默认提示音
	 */
	public void setDefaultSound() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				context);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		// FLAG_AUTO_CANCEL removes the notification once it is tapped.
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_SOUND;
		// Builder id 1 is shared by all three setters, so whichever ran last is in effect.
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * 通知使用默认震动
	 */
	public void setDefaultVibrate() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				context);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_VIBRATE;
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * 通知使用默认闪光
	 */
	public void setDefaultLights() {
		BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
				context);
		builder.statusBarDrawable = R.drawable.ic_launcher;
		builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
		builder.notificationDefaults = Notification.DEFAULT_LIGHTS;
		JPushInterface.setPushNotificationBuilder(1, builder);
	}

	/**
	 * Unlike set_message, this only stores the preference and installs no builder.
	 */
	public void set_baby(View v) {
		if (babyView.isSelected()) {
			babyView.setSelected(false);
		} else {
			babyView.setSelected(true);
		}
		preferences.putBoolean("baby", babyView.isSelected());
	}

	public void set_expert(View v) {
		if (expertView.isSelected()) {
			expertView.setSelected(false);
		} else {
			expertView.setSelected(true);
		}
		preferences.putBoolean("expert", expertView.isSelected());
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.confirm_ok:
			// 清理缓存
			ImageLoader.getInstance().clearDiskCache();
			ImageLoader.getInstance().clearMemoryCache();
			AppUtils.showShortToast(context,
					getString(R.string.set_clear_success));
			break;
		}
	}

}
