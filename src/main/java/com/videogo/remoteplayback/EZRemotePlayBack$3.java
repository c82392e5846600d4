/*
 * Timer task for RTSP playback that counts ticks while playBack.mPlayStat is 1. After more than 30
 * ticks it stops the timer, moves to the next file found from the OSD time, restarts through
 * startPlayByRtsp and reopens sound if it was on. It then closes the previously saved RTSP engine
 * index. When mAbort is set it cancels itself instead, and restart errors go to the handler as
 * 206.
 */
package com.videogo.remoteplayback;

import com.videogo.exception.BaseException;
import com.videogo.util.LogUtil;

import java.util.TimerTask;

class EZRemotePlayBack$3 extends TimerTask {
    final EZRemotePlayBack playBack;

    EZRemotePlayBack$3(EZRemotePlayBack playBack) {
        this.playBack = playBack;
    }

    @Override
    public void run() {
        LogUtil.infoLog("EZRemotePlayBack", "starRtspReconnTimer mRtspReconn:" + playBack.mRtspReconn);
        if (playBack.mAbort) {
            super.cancel();
            playBack.stopRtspReconnTimer();
        } else {
            if (playBack.mPlayStat == 1) {
                ++playBack.mRtspReconn;
                if (playBack.mRtspReconn > 30) {
                    boolean bFix = playBack.isSoundOpen();
                    playBack.stopRtspReconnTimer();
                    // The engine index is saved before the restart so the old connection can be
                    // closed afterwards.
                    int tempHandle = playBack.mRtspEngineIndex;
                    long temptime = playBack.getOSDTime();
                    RemotePlayBackFile temp = playBack.getNextPlayBackFile(temptime, false);
                    // The next file is used only if it carries remote file info; otherwise the
                    // current file is restarted.
                    if (temp != null && temp.getRemoteFileInfo() != null) {
                        playBack.mRemotePlayBackFile = temp;
                    }

                    try {
                        playBack.startPlayByRtsp();
                        if (bFix) {
                            playBack.openSound();
                        }
                    } catch (BaseException e) {
                        e.printStackTrace();
                        playBack.sendMessage(206, e.getErrorCode(), 0);
                    }

                    // Runs whether startPlayByRtsp succeeded or threw.
                    playBack.closeRtspConn(tempHandle);
                }
            }

        }
    }
}
