/*
 * Timer task that counts ticks while playBack.mPlayStat is 1 and, after more than 30 ticks,
 * restarts playback from the current OSD time. It picks a next file with
 * getNextPlayBackFile(startTime, true) and restarts through playCloudReplay for playback type 5 or
 * newDeviceStartPlay otherwise, reopening sound if it was on. Last, it closes the previous CAS
 * session. When mAbort is set it cancels itself and stops the timer, and restart errors go to the
 * handler as 206 with the error code.
 */
package com.videogo.remoteplayback;

import com.videogo.exception.BaseException;
import com.videogo.util.LogUtil;

import java.util.TimerTask;

class EZRemotePlayBack$2 extends TimerTask {
    final EZRemotePlayBack playBack;

    EZRemotePlayBack$2(EZRemotePlayBack playBack) {
        this.playBack = playBack;
    }

    @Override
    public void run() {
        LogUtil.infoLog("EZRemotePlayBack", "startCASReconnTimer mCASReconn:" + playBack.mCASReconn);
        if (playBack.mAbort) {
            super.cancel();
            playBack.stopCASReconnTimer();
        } else {
            if (playBack.mPlayStat == 1) {
                ++playBack.mCASReconn;
                if (playBack.mCASReconn > 30) {
                    // The sound state is read before the restart so it can be reopened afterwards.
                    boolean bFix = playBack.isSoundOpen();
                    // The timer is stopped first, so no further ticks run during the restart.
                    playBack.stopCASReconnTimer();
                    // The current session handle is saved before the restart and closed only after
                    // it, at the end of this branch.
                    int tempHandle = playBack.mSessionHandle;
                    long startTime = playBack.getOSDTime();
                    RemotePlayBackFile temp = playBack.getNextPlayBackFile(startTime, true);
                    if (playBack.mPlayBackType == 5) {
                        // For cloud playback the next file replaces the current one only if it
                        // carries a cloud file; otherwise the current file is replayed.
                        if (temp != null && temp.getCloudFile() != null) {
                            playBack.mRemotePlayBackFile = temp;
                        }

                        try {
                            playBack.playCloudReplay(playBack.mRemotePlayBackFile, playBack.mDeviceInfoEx, playBack.mChannelNo, playBack.mCloudFileList, playBack.mFileList);
                            if (bFix) {
                                playBack.openSound();
                            }
                        } catch (BaseException e) {
                            e.printStackTrace();
                            playBack.sendMessage(206, e.getErrorCode(), 0);
                        }
                    } else {
                        // Other playback types accept any non-null next file.
                        if (temp != null) {
                            playBack.mRemotePlayBackFile = temp;
                        }

                        try {
                            playBack.newDeviceStartPlay(playBack.mRemotePlayBackFile, playBack.mDeviceInfoEx, playBack.mChannelNo, playBack.mSubordinateDeviceInfoEx);
                            if (bFix) {
                                playBack.openSound();
                            }
                        } catch (BaseException e) {
                            e.printStackTrace();
                            playBack.sendMessage(206, e.getErrorCode(), 0);
                        }
                    }

                    // Runs whether the restart succeeded or threw.
                    playBack.closeCasConn(tempHandle);
                }
            }

        }
    }
}
