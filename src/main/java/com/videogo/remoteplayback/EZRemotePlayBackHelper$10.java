package com.videogo.remoteplayback;

import com.videogo.util.LogUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

//seekPlayback, 播放中，重新回放时要先stop后才能play
class EZRemotePlayBackHelper$10 implements Runnable {
    final EZRemotePlayBackHelper helper;
    private final EZRemotePlayBackManager manager;
    private final Calendar calendar;

    EZRemotePlayBackHelper$10(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager, Calendar calendar) {
        this.helper = helper;
        this.manager = manager;
        this.calendar = calendar;
    }

    @Override
    public void run() {
        synchronized(this.manager) {
            LogUtil.i("EZRemotePlayBackHelper", "stopRemotePlayBackTask, in thread, begin stop this:" + this.helper);
            this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.EXIT_STAGE);
            this.manager.stopAllPlay();
            LogUtil.i("EZRemotePlayBackHelper", "stopRemotePlayBackTask, in thread, stop all succeed this:" + this.helper);
            this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
            if(this.helper.cloudFile != null) {
                LogUtil.i("EZRemotePlayBackHelper", "seekPlayback, after stop, start cloud play .this:" + this);
                Date seekDate = this.calendar.getTime();
                String startTime = new SimpleDateFormat("yyyyMMddHHmmss").format(seekDate);
                this.helper.cloudFile.setStartTime(startTime);
                this.helper.startRemotePlayBackTask(this.helper.cloudFile, this.helper.playTime, null);
            }
            else if(this.helper.deviceFile != null) {
                LogUtil.i("EZRemotePlayBackHelper", "seekPlayback, after stop, start device play .this:" + this);
                this.helper.deviceFile.setStartTime(this.calendar);
                this.helper.startRemotePlayBackTask(this.helper.deviceFile, this.helper.playTime, null);
            }
        }
    }
}
