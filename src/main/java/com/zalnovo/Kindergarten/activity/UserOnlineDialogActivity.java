/*
 * Shows a short dialog-style screen congratulating the user on their online minutes, which come
 * from the "online" extra, over a decoded background bitmap. A Timer runs OnlineDialogTimerTask
 * with an OnlineDialogHandler once after 3 seconds, and any touch closes the screen with the exit
 * animation. On destroy it stops TimeService, cancels the timer and recycles the bitmap.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.service.TimeService;
import com.zalnovo.Kindergarten.util.AppUtils;

import java.util.Timer;

public class UserOnlineDialogActivity extends BaseActivity {
    private TextView dialogText;
    private RelativeLayout dialogImage;
    private Bitmap backgroundBitmap;
    /**
     * This default is overwritten by the online extra in onCreate.
     */
    private String onlineMinutes = "1";
    private Context context;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flower_online_dialog);
        context = this;
        dialogText = (TextView) findViewById(R.id.dialog_tv);
        dialogImage = (RelativeLayout) findViewById(R.id.dialog_image);

        backgroundBitmap = AppUtils.readBitmap(context, R.drawable.prompt_online_bg);

        if (backgroundBitmap != null) {
            dialogImage.setBackgroundDrawable(new BitmapDrawable(
                    backgroundBitmap));
        }
        onlineMinutes = getIntent().getStringExtra("online");

        // The text stays as the layout sets it unless the extra has text by AppUtils.isEmpty.
        if (onlineMinutes != "" & !(AppUtils.isEmpty(onlineMinutes))) {
            dialogText.setText("恭喜您在线" + onlineMinutes + "分钟获得在线奖励");
        }
        OnlineDialogHandler dialogHandler = new OnlineDialogHandler(
                UserOnlineDialogActivity.this);
        timer = new Timer();
        // Runs once, 3000 ms after creation; both the task and the handler are given this
        // activity.
        timer.schedule(new OnlineDialogTimerTask(UserOnlineDialogActivity.this,
                dialogHandler), 3000);

    }

    /**
     * Any touch finishes the screen, and dialog_exit_anim replaces the exit transition for that
     * finish.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // touch事件
        finish();
        overridePendingTransition(R.anim.dialog_exit_anim, 0);
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //关闭服务
        stopService(new Intent(this, TimeService.class));

        // Cancelling drops the scheduled task if it has not yet run, so it cannot fire after the
        // activity is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        // Recycled and nulled only if still live, so the decoded background memory is freed once.
        if (backgroundBitmap != null && !backgroundBitmap.isRecycled()) {
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
    }

}
