// Stand-in for the EZ (videogo) camera SDK's crash handler: logs the crash and hands it to the handler that was installed before it.
package com.videogo;

import android.content.Context;
import android.util.Log;

public class CustomExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CustomExceptionHandler";
    private final Thread.UncaughtExceptionHandler previous;

    public CustomExceptionHandler(Context context) {
        previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in " + thread.getName(), ex);
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        }
    }
}
