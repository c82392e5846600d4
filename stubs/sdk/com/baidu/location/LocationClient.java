// Stand-in for the Baidu location SDK's client: the device position is a setting, the system properties "baidu.location.latitude" and "baidu.location.longitude" (degrees); while they are unset it is 39.963175, 116.400244. Fixes are handed to the listeners on the main thread, once after start() and then every scan span (1 s or more).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private static final double DEFAULT_LATITUDE = 39.963175;
    private static final double DEFAULT_LONGITUDE = 116.400244;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable deliverFix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = new BDLocation(
                    readSetting("baidu.location.latitude", DEFAULT_LATITUDE),
                    readSetting("baidu.location.longitude", DEFAULT_LONGITUDE));
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
            int span = option.getScanSpan();
            if (started && span >= 1000) {
                handler.postDelayed(this, span);
            }
        }
    };

    /**
     * The context is ignored in this stub; the real client uses it to reach its location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliverFix);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliverFix);
    }

    public boolean isStarted() {
        return started;
    }

    private static double readSetting(String name, double fallback) {
        String value = System.getProperty(name);
        if (value == null || value.trim().length() == 0) {
            return fallback;
        }
        try {
            return Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
