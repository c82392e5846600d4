/*
 * Reads two hardware identifiers from Android system services, the Wi-Fi MAC address and the
 * telephony device id, and returns null instead of failing whenever a service is absent, has no
 * connection info or throws.
 */
package com.velraria.info.common.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

/**
 * Hardware identifiers of the device. Either may be null: no permission, no Wi-Fi or no phone.
 */
public class DeviceIdentifiers {

    public static String getMac(Context context) {
        try {
            // Asks the application context for the Wi-Fi service; getImei below uses the given
            // context directly.
            WifiManager wifi = (WifiManager) context.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                if (info != null) {
                    return info.getMacAddress();
                }
            }
        } catch (Exception e) {
            // SecurityException without ACCESS_WIFI_STATE
        }
        return null;
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager telephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (telephony != null) {
                // Whatever getDeviceId returns, including null, is passed through unchanged.
                return telephony.getDeviceId();
            }
        } catch (Exception e) {
            // SecurityException without READ_PHONE_STATE
        }
        return null;
    }

}
