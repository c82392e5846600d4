/*
 * Wraps JPush setup: the constructor configures the notification builder from stored settings, and
 * the other methods register the device alias and tags. configureNotification is also where the
 * PrefsManager reference is obtained, so the constructor's call to it must come before
 * updateTagsAndAlias reads push values. Tag-and-alias results go to LoggingAliasCallback, and
 * alias-only results to SilentAliasCallback. A static helper builds a JSON description of the
 * device.
 */
package com.zalnovo.Kindergarten.util;

import android.app.Notification;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.config.PrefsManager;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/** 极光推送 */
public class PushManager {

    private Context context;
    private PrefsManager prefs;

    public PushManager(Context context) {
        this.context = context;
        configureNotification();
    }

    /** 设置别名 */
    public void setAlias(String pushId) {
        JPushInterface.setAlias(context, pushId, new SilentAliasCallback(this));
    }

    /** 设置TAGS */
    public void updateTagsAndAlias() {
        // pushId and pushTag are values saved by saveUserInfo; a missing key gives an empty
        // string.
        String pushId = prefs.getString(prefs.pushId);
        String pushTag = prefs.getString(prefs.pushTag);
        Set<String> tags = new HashSet<String>();
        AppUtils.debug("pushID==" + pushId);
        AppUtils.debug("pushTAG==" + pushTag);
        //如果pushTag存在，则将其拆开转化为Set
        if (pushTag != null) {
            if (pushTag.length() > 0) {
                // A comma-separated tag string becomes a set, so "a,b,a" gives {"a", "b"}; an
                // empty string leaves the set empty.
                String[] tagArray = pushTag.split(",");
                if (tagArray != null && tagArray.length > 0) {
                    for (int i = 0; i < tagArray.length; i++) {
                        tags.add(tagArray[i]);
                    }
                }
            }
        }
        JPushInterface.setAliasAndTags(context, pushId, tags,
                new LoggingAliasCallback(this));
    }

    public void configureNotification() {
        prefs = PrefsManager.getInstance(context);
        // The message setting defaults to true when never written, which selects sound.
        boolean alertSound = prefs.getBooleanDefaultTrue(prefs.message);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(
                context);
        builder.statusBarDrawable = R.drawable.ic_launcher;
        // FLAG_AUTO_CANCEL removes the notification from the status bar when it is tapped.
        builder.notificationFlags = Notification.FLAG_AUTO_CANCEL;
        // 自行设定notificationDefault=1才有铃声
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        if (!alertSound) {

            // With message turned off, vibration replaces sound as the notification default.
            builder.notificationDefaults = Notification.DEFAULT_VIBRATE;

        } else {

            builder.notificationDefaults = Notification.DEFAULT_SOUND;

        }
        try {
            // The builder is registered under id 1; a failure is printed and otherwise ignored.
            JPushInterface.setPushNotificationBuilder(1, builder);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String buildDeviceInfoJson(Context context) {

        String json;
        try {
            String imei = "";
            JSONObject jsonobj = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            imei = tm.getDeviceId();
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // The MAC address goes under "mac". device_id then prefers the IMEI, falls back to the
            // MAC, and uses ANDROID_ID only when both are empty.
            String imsiMac = wm.getConnectionInfo().getMacAddress();
            jsonobj.put("mac", imsiMac);
            if (!TextUtils.isEmpty(imei)) {
                imsiMac = imei;
            }
            if (TextUtils.isEmpty(imsiMac)) {
                imsiMac = Settings.Secure.getString(
                        context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }

            jsonobj.put("device_id", imsiMac);
            json = jsonobj.toString();
        } catch (Exception e) {
            e.printStackTrace();
            json = null;
        }
        return json;

    }

}
