package com.videogo.remoteplayback;

import android.os.SystemClock;

import com.videogo.exception.BaseException;
import com.videogo.util.LogUtil;

class EZRemotePlayBackHelper$1 implements Runnable {
    final EZRemotePlayBackHelper helper;
    private final EZRemotePlayBackManager manager;

    EZRemotePlayBackHelper$1(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager) {
        this.helper = helper;
        this.manager = manager;
    }

    @Override
    public void run() {
        if(this.manager.getCurrentState() != EZRemotePlayBackHelper.PlayState.PLAY_STAGE && this.manager.getCurrentState() != EZRemotePlayBackHelper.PlayState.PLAYING_STAGE) {
            this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.PLAY_STAGE);
            if(this.manager.isAbort()) {
                this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
                LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, return for abort .this:" + this.helper);
            }
            else {
                this.helper.sendMessage(this.manager.getHandler(), 214, 0);
                //等待播放用的SurfaceView创建
                while(this.manager.getPlaySurface() == null && this.manager.isAbort() == false) {
                    LogUtil.warnLog("EZRemotePlayBackHelper", "watting for surfaceview not create,isAbort:" + this.manager.isAbort() + " .this:" + this.helper);
                    SystemClock.sleep(50);
                }

                if(this.manager.isAbort()) {
                    this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
                    LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, return for abort .this:" + this.helper);
                    return;
                }
                LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, got play surface .this:" + this.helper);
                this.helper.sendMessage(this.manager.getHandler(), 217, 0);
                this.manager.getPlayBack().getPlayTimeInfo().setPlayStartTime();
                try {
                    LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, newStartPlay .this:" + this.helper);
                    this.manager.newStartPlay(null, null);
                    LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, play succeed .this:" + this.helper);
                    this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.PLAYING_STAGE);
                    this.helper.playStateController.setState(4);
                    this.helper.sendMessage(this.manager.getHandler(), 219, 0);
                }
                catch(BaseException e) {
                    e.printStackTrace();
                    this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
                    this.helper.playStateController.setState(6);
                    this.helper.sendMessage(this.manager.getHandler(), 206, e.getErrorCode());
                }
                finally {
                    this.helper.updatePlayTimeInfo(this.manager);
                }

            }

            return;
        }

        LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, return for wrong stage .this:" + this.helper);
    }
}
