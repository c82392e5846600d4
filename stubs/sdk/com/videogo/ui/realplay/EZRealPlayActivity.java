// Stand-in for the EZ (videogo) camera demo UI's live-view screen: a plain screen with the camera's name and a "no camera" state, as there is no camera service or player here.
package com.videogo.ui.realplay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.openapi.bean.EZCameraInfo;

public class EZRealPlayActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EZCameraInfo cameraInfo = getIntent().getParcelableExtra("com.videogo.EXTRA_CAMERA_INFO");
        int padding = (int) (12 * getResources().getDisplayMetrics().density);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);

        TextView title = new TextView(this);
        title.setTextSize(18);
        title.setPadding(padding, padding, padding, padding);
        title.setText(cameraInfo == null || TextUtils.isEmpty(cameraInfo.getCameraName()) ? "视频监控" : cameraInfo.getCameraName());
        root.addView(title);

        // This box stands where the demo's live player would be and never plays video: it always
        // shows the no-camera text. Its height is 9/16 of the screen width, so 1080 px wide gives
        // 607.
        TextView screen = new TextView(this);
        screen.setBackgroundColor(Color.BLACK);
        screen.setTextColor(Color.WHITE);
        screen.setGravity(Gravity.CENTER);
        screen.setText("暂无可用的摄像头");
        int height = getResources().getDisplayMetrics().widthPixels * 9 / 16;
        root.addView(screen, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));

        Button back = new Button(this);
        back.setText("返回");
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        root.addView(back, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        setContentView(root);
    }
}
