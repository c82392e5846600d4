/*
 * Builds a DeviceInfo from the stored device id, MAC address and IMEI, stamps it with the current
 * time, and adds an Adler-32 checksum over its fields. getInfo is synchronized and keeps the first
 * non-null result in a static field for the rest of the process. buildDeviceInfo also holds the
 * lock object while reading the store.
 */
package com.velraria.cache;

import android.content.Context;

import com.velraria.info.common.util.DeviceIdentifiers;
import com.velraria.info.common.util.StringUtil;

import java.util.zip.Adler32;

public class DeviceInfoCache {

    static final byte VERSION = 1;

    static String hashSalt = "YOUR_HASH_SALT";

    private static DeviceInfo cachedInfo = null;

    static final Object lock = new Object();

    public static synchronized DeviceInfo getInfo(Context context) {
        if (cachedInfo != null) {
            return cachedInfo;
        }
        // A null context returns null without caching anything, so a later call with a context can
        // still build the info.
        if (context == null) {
            return null;
        }
        // If the store holds no id, build returns null and nothing is cached, so the next call
        // tries again.
        cachedInfo = buildDeviceInfo(context);

        return cachedInfo;
    }

    private static DeviceInfo buildDeviceInfo(Context context) {
        if (context == null) {
            return null;
        }
        DeviceInfo info = new DeviceInfo();

        String deviceId = null;
        synchronized (lock) {
            DeviceIdStore store = DeviceIdStore.getInstance(context);
            deviceId = store.getStoredId();
            if (StringUtil.isEmpty(deviceId)) {
                return null;
            }
            // Only one trailing newline is removed.
            if (deviceId.endsWith("\n")) {
                deviceId = deviceId.substring(0, deviceId.length() - 1);
            }
            info = new DeviceInfo();
            long time = System.currentTimeMillis();
            String mac = DeviceIdentifiers.getMac(context);
            String imei = DeviceIdentifiers.getImei(context);
            info.setMac(mac);
            // The MAC address also serves as the hardware id.
            info.setHardwareId(mac);
            info.setTimestamp(time);
            info.setImei(imei);
            info.setDeviceId(deviceId);
            info.setChecksum(computeChecksum(info));
        }
        return info;
    }

    static long computeChecksum(DeviceInfo info) {
        if (info == null) {
            return 0;
        }

        // Fields are joined with no separator in this order. A null field is written as the text
        // null.
        String plainText = String.format("%s%s%s%s%s",
                new Object[]{info.getDeviceId(), info.getHardwareId(), Long.valueOf(info.getTimestamp()),
                        info.getImei(), info.getMac()});
        if (StringUtil.isEmpty(plainText)) {
            return 0;
        }

        Adler32 adler32 = new Adler32();
        adler32.reset();
        // getBytes uses the platform default charset, so the checksum depends on it for non-ASCII
        // values.
        adler32.update(plainText.getBytes());

        return adler32.getValue();
    }

}
