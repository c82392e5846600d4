package com.videogo.openapi;

import org.MediaPlayer.PlayM4.b_2;

class EZPlaybackDataConsumer$1 implements b_2.b_3 {
    final EZPlaybackDataConsumer consumer;

    EZPlaybackDataConsumer$1(EZPlaybackDataConsumer consumer) {
        this.consumer = consumer;
    }

    @Override
    public void onDisplay(int nPort, byte[] buffer, int nSize, int width, int height, int frameType, int timeStamp, int frameCount) {
        // The first frame after an open sends 205 with its size. Later frames send 207 only when
        // height divided by width changes by more than 1e-7.
        if (!consumer.mbDisplay) {
            consumer.mPlayTimeInfo.setDecodeTime();
            consumer.mPlayTimeInfo.setTotalTime();
            consumer.sendMessage(205, width, height);
            consumer.mRatio = (float)height / (float)width;
            consumer.mbDisplay = true;
        } else {
            // Example: 1920×1080 and 1280×720 both give 0.5625, so switching between them sends no
            // 207.
            float ratio = (float)height / (float)width;
            if (Math.abs(ratio - consumer.mRatio) > 1e-07) {
                consumer.mRatio = ratio;
                consumer.sendMessage(207, width, height);
            }
        }

    }
}
