/*
 * Handles the reply to the flower request that TimeService sends. Any successful result stores the
 * current time through the service's settings. A result code of 0 also opens the online dialog
 * with the limit shown in minutes. onFinish stops the timer and the service whatever the result.
 */
package com.zalnovo.Kindergarten.service;

import android.content.Intent;

import com.zalnovo.Kindergarten.activity.UserOnlineDialogActivity;
import com.zalnovo.Kindergarten.http.ApiResponse2;
import com.zalnovo.Kindergarten.http.ResultCallback;
import com.zalnovo.Kindergarten.util.AppUtils;

import org.apache.http.Header;

/**
 * @Description: 定时送花
 */

class GiveFlowerResponse extends ResultCallback {

    final TimeService service;

    GiveFlowerResponse(TimeService service) {
        super();
        this.service = service;
    }

    @Override
    public void onResultSuccess(Header[] headers, ApiResponse2 response, String msg, int code) {
        super.onResultSuccess(headers, response, msg, code);

        //改为当前时间
        service.settings.setOnlineGetFlower(AppUtils.getCurrentTime());

        if (code == 0) {
            //成功弹出对话框
            try {
                Intent i = new Intent();
                i.setClass(service.getApplicationContext(), UserOnlineDialogActivity.class);
                // Integer division of seconds by 60. For example, a limit of 1800 gives "30", and
                // any limit under 60 gives "0".
                i.putExtra("online", String.valueOf(service.onlineLimit / 60)); //换算成分钟
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(i);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onFinish() {
        super.onFinish();
        service.stopTimer();
    }

}
