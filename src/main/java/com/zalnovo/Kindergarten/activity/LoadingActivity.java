/*
 * Shows the loading layout, then three seconds after creation sends message 0 to a
 * LoadingJumpHandler, which holds this activity and decides what follows.
 */
package com.zalnovo.Kindergarten.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import com.zalnovo.Kindergarten.R;

/**
 * 加载页面
 */

public class LoadingActivity extends Activity {

    Context context;
    private Handler handler = new LoadingJumpHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.loading);
        startSplashTimer();
    }

    private void startSplashTimer() {
        context = this;
        handler.sendEmptyMessageDelayed(0, 3000);
    }
}
