package com.videogo.remoteplayback;

import com.videogo.exception.BaseException;

//暂停回放
class EZRemotePlayBackHelper$7 implements Runnable {
    final EZRemotePlayBackHelper helper;
    private final EZRemotePlayBackManager manager;

    EZRemotePlayBackHelper$7(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager) {
        this.helper = helper;
        this.manager = manager;
    }

    @Override
    public void run() {
        if(this.manager.getCurrentState() == EZRemotePlayBackHelper.PlayState.PLAYING_STAGE && !this.manager.isAbort()) {
            try {
                this.manager.pausePlay();
                this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.PAUSED_STAGE);
            }
            catch(BaseException e) {
                this.helper.sendMessage(this.manager.getHandler(), 206, e.getErrorCode());
            }

        }
    }
}
