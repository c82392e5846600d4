/*
 * Handles every broadcast this receiver gets the same way, ignoring the intent: a(context) on
 * com.oblatix.push.sdk.c.b_2 runs only when b_2.g and b_2.h are both non-empty and m(context)
 * returns true.
 */
package com.oblatix.push.sdk.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.oblatix.push.sdk.b_2;
import com.oblatix.push.sdk.c.e_2;

/**
 * 开机启动广播
 */
public class AndroidBootReceiver extends BroadcastReceiver {

	private static final String TAG = e_2.a(AndroidBootReceiver.class);

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!TextUtils.isEmpty(b_2.g) && !TextUtils.isEmpty(b_2.h)
				&& com.oblatix.push.sdk.c.b_2.m(context)) {
			com.oblatix.push.sdk.c.b_2.a(context);
		}

	}
}
