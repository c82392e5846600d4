package com.videogo.remoteplayback;

import com.videogo.util.LogUtil;

class EZRemotePlayBackHelper$6 implements Runnable {
    final EZRemotePlayBackHelper helper;
    private final EZRemotePlayBackManager manager;

    EZRemotePlayBackHelper$6(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager) {
        this.helper = helper;
        this.manager = manager;
    }

    @Override
    public void run() {
        LogUtil.i("EZRemotePlayBackHelper", "stopRemotePlayBackTask, in thread, stop play this:" + this.helper);
        //播放阶段则等待
        while(this.manager.getCurrentState() == EZRemotePlayBackHelper.PlayState.PLAY_STAGE) {
            try {
                Thread.sleep(500);
            }
            catch(InterruptedException e) {
                e.printStackTrace();
            }
        }

        LogUtil.i("EZRemotePlayBackHelper", "stopRemotePlayBackTask, in thread, begin stop this:" + this.helper);
        if(this.manager.getCurrentState() == EZRemotePlayBackHelper.PlayState.EXIT_STAGE || this.manager.getCurrentState() == EZRemotePlayBackHelper.PlayState.STOP_STAGE) {
            LogUtil.i("EZRemotePlayBackHelper", "stopRemotePlayBackTask, in thread, already stop, return this:" + this.helper);
            return;
        }

        this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.EXIT_STAGE);
        this.manager.stopAllPlay();
        this.helper.playStateController.setState(6);
        LogUtil.i("EZRemotePlayBackHelper", "stopRemotePlayBackTask, in thread, stop all succeed this:" + this.helper);
        this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
    }
}
