/*
 * Returns the cached device id, or a fixed string of f characters when no device info exists or
 * its id is empty.
 */
package com.velraria.cache;

import android.content.Context;

import com.velraria.info.common.util.StringUtil;

public class DeviceIdHelper {

    public static String getDeviceId(Context context) {
        DeviceInfo deviceInfo = DeviceInfoCache.getInfo(context);
        if ((deviceInfo == null) || (StringUtil.isEmpty(deviceInfo.getDeviceId()))) {
            return "ffffffffffffffffffffffff";
        }

        return deviceInfo.getDeviceId();
    }

}
