package com.videogo.remoteplayback;

import android.os.SystemClock;

import com.videogo.exception.BaseException;
import com.videogo.util.LogUtil;

class EZRemotePlayBackHelper$2 implements Runnable {
    final EZRemotePlayBackHelper helper;
    private final EZRemotePlayBackManager manager;

    EZRemotePlayBackHelper$2(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager) {
        this.helper = helper;
        this.manager = manager;
    }

    @Override
    public void run() {
        if(this.manager.getCurrentState() != EZRemotePlayBackHelper.PlayState.PLAY_STAGE && this.manager.getCurrentState() != EZRemotePlayBackHelper.PlayState.PLAYING_STAGE) {
            this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.PLAY_STAGE);
            if(this.manager.isAbort()) {
                this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
            }
            else {
                this.helper.sendMessage(this.manager.getHandler(), 214, 0);
                //等待播放用的SurfaceView创建
                while(this.manager.getPlaySurface() == null && this.manager.isAbort() == false) {
                    LogUtil.warnLog("EZRemotePlayBackHelper", "watting for surfaceview not create,isAbort:" + this.manager.isAbort());
                    SystemClock.sleep(50);
                }
                if(this.manager.isAbort()) {
                    this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
                    return;
                }

                this.helper.sendMessage(this.manager.getHandler(), 217, 0);
                this.manager.getPlayBack().getPlayTimeInfo().setPlayStartTime();
                try {
                    LogUtil.debugLog("EZRemotePlayBackHelper", "newStartPlay");
                    this.manager.newStartPlay(null, null);
                    LogUtil.debugLog("EZRemotePlayBackHelper", "play succeed");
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
        }
    }
}
