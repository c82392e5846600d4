package com.videogo.remoteplayback;

import com.videogo.exception.BaseException;

class EZRemotePlayBackHelper$8 implements Runnable {
    final EZRemotePlayBackHelper helper;
    private final EZRemotePlayBackManager manager;

    EZRemotePlayBackHelper$8(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager) {
        this.helper = helper;
        this.manager = manager;
    }

    @Override
    public void run() {
        if(this.manager.getCurrentState() == EZRemotePlayBackHelper.PlayState.PAUSED_STAGE && !this.manager.isAbort()) {
            try {
                this.manager.resumePlay();
                this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.PLAYING_STAGE);
                this.helper.sendMessage(this.manager.getHandler(), 205, 0);
            }
            catch(BaseException e) {
                this.helper.sendMessage(this.manager.getHandler(), 206, e.getErrorCode());
            }
        }
    }
}
