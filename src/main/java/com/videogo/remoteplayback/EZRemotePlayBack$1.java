/*
 * Handles decoder frame notifications for EZRemotePlayBack. On the first frame after mbDisplay is
 * cleared, it stamps the decode and total times, sends 205 with the frame size, stores the
 * height/width ratio and records the playback type on the device info. Later frames send 207 only
 * when that ratio changes.
 */
package com.videogo.remoteplayback;

import org.MediaPlayer.PlayM4.b_2;

class EZRemotePlayBack$1 implements b_2.b_3 {
    final EZRemotePlayBack playBack;

    EZRemotePlayBack$1(EZRemotePlayBack playBack) {
        this.playBack = playBack;
    }

    @Override
    public void onDisplay(int nPort, byte[] buffer, int nSize, int width, int height, int frameType, int timeStamp, int frameCount) {
        if (!playBack.mbDisplay) {
            playBack.mPlayTimeInfo.setDecodeTime();
            playBack.mPlayTimeInfo.setTotalTime();

            playBack.sendMessage(205, width, height);
            // E.g. 720/1280 gives 0.5625.
            playBack.mRatio = (float)height / (float)width;
            playBack.mbDisplay = true;
            // Skipped when no device info is set; the first-frame message and ratio are still
            // handled.
            if(null != playBack.mDeviceInfoEx)
               playBack.mDeviceInfoEx.setPlayBackType(playBack.mPlayBackType);
        } else {
            // mRatio is set on the first frame, so 207 is sent only when the ratio changes.
            float ratio = (float)height / (float)width;
            if (Math.abs(ratio - playBack.mRatio) > 1e-07) {
                playBack.mRatio = ratio;
                playBack.sendMessage(207, width, height);
            }
        }

    }
}
