/*
 * Receives push-service broadcasts and logs each one with all its extras. It acts on only two
 * kinds: a custom message is passed to handleCustomMessage, and a tapped notification is passed to
 * launchTargetActivity, which reads an integer "myKey" from the notification's JSON extra and
 * chooses the screen to open. Registration, notification-arrival, rich-push and connection-change
 * broadcasts are only logged. The application's activity stack is read into the activities field
 * on every broadcast.
 */
package com.zalnovo.Kindergarten.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.zalnovo.Kindergarten.activity.MainTabActivity;
import com.zalnovo.Kindergarten.activity.NoticeTabActivity;
import com.zalnovo.Kindergarten.activity.PracticalExpertListActivity;
import com.zalnovo.Kindergarten.application.MyApplication;

import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Refreshed from the application's activity stack at the start of every onReceive call.
     */
    private List<Activity> activities;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Every broadcast is logged with its full extras before the action is checked, whatever
        // the action is.
        Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
        activities = MyApplication.getInstance().getActivityStack();
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收Registration Id : " + bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID));

        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            handleCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户点击打开了通知 ");
            launchTargetActivity(context, bundle);

        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if(JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Read from the intent with a default of false, so a broadcast without the extra is
            // logged as disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyReceiver]" + intent.getAction() +" connected state change to "+connected);
        } else {
            Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String dumpExtras(Bundle bundle) {
        // The notification ID and the connection flag are stored as int and boolean, so they are
        // read with their typed getters; every other key is read with getString.
        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            }else if(key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)){
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            }else{
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    private void handleCustomMessage(Context context, Bundle bundle){

    }

    /**
     * Routes a tapped notification by its "myKey" value. 0 opens the notice tabs and 1 opens the
     * expert list. Any other value clears the application's tracked activities and opens the main
     * tabs. That includes 2 and the -1 kept when the extra is missing, is not JSON or lacks the
     * key. For example, an extra of {"myKey":1} gives i = 1 and opens PracticalExpertListActivity.
     */
    private void launchTargetActivity(Context context, Bundle bundle) {
        Intent intent = null;
        String extra = bundle.getString(JPushInterface.EXTRA_EXTRA);
        Bundle mBundle = new Bundle();
        int i = -1;
        try {
            JSONObject obj=new JSONObject(extra);
            // optInt also returns -1 when the key is present but cannot be read as a number.
            i = obj.optInt("myKey", -1);
            mBundle.putInt("myValue",i);
        }catch (Exception e){
            Log.w(TAG, "[MyReceiver] extra parse failed", e);
        }

        if(i == 0) {
            intent = new Intent(context, NoticeTabActivity.class);
            // The whole push bundle, including the raw JSON extra, is handed to the opened screen.
            intent.putExtras(bundle);
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a receiver's
            // context rather than from an activity.
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        } else if(i == 1) { //实用专家
            intent = new Intent(context, PracticalExpertListActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        } else if(i == 2) { //其他
            // The application is asked to clear its tracked activities before the main tabs open,
            // in this branch and the next.
            MyApplication.getInstance().clearActivities();
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        }else { //其他
            MyApplication.getInstance().clearActivities();
            intent = new Intent(context, MainTabActivity.class);
            intent.putExtras(bundle);
            intent.setFlags(intent.FLAG_ACTIVITY_NEW_TASK);
        }
        if(intent != null)
            context.startActivity(intent);
    }

}
