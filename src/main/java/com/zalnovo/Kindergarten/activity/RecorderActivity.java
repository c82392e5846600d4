/*
 * Records a voice clip of up to 180 seconds, lets the user play it back, and returns its path and
 * length in seconds to the caller. One microphone image drives the whole screen. Its click starts
 * or stops AudioRecorder, or toggles AudioPlayer, depending on state. The recorder's listener
 * callbacks (onRecordStarted, onRecordFinished, onCountdown, onTimeUpdated) move state forward and
 * swap the icon, the hint text and the button row. Playback events arrive through the inner
 * PlayerStateListener. The use button returns the result at once, or after a replace prompt when a
 * type extra was passed in.
 */
package com.zalnovo.Kindergarten.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnovo.Kindergarten.R;
import com.zalnovo.Kindergarten.util.AudioPlayer;
import com.zalnovo.Kindergarten.util.AudioRecorder;
import com.zalnovo.Kindergarten.util.CommonUtils;
import com.zalnovo.Kindergarten.view.AlertDialogBuilder;

public class RecorderActivity extends BaseActivity implements AudioRecorder.RecorderListener {

    private Context context;
    private ImageView animView, recorderImage;
    private TextView timeView, descView;
    /**
     * Current step of the idle, recording and finished cycle. It is changed only by the recorder
     * callbacks, never by the click handler itself.
     */
    private int state = 0;
    /**
     * Limit in seconds. It is given to the recorder and also used by onCountdown to work out how
     * many seconds are left.
     */
    private final int maxDuration = 180;
    private final int stateIdle = 0, stateFinished = 1, stateRecording = 2;
    private Animation voiceAnim;
    private LinearLayout btnView;
    private TextView restartView, useView;
    /**
     * Stays -1 unless the launching intent carries a "type" extra. Any other value makes
     * confirmUse ask before replacing an existing voice.
     */
    private int recordType = -1;
    private AudioRecorder recorder;
    /**
     * Both are set together in onRecordFinished. audioDuration holds a millisecond count as a
     * string.
     */
    private String audioPath, audioDuration;
    private AudioPlayer player;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.recorder_voice_view);
        super.onCreate(savedInstanceState);
        initRecorder();
        initViews();
    }

    private void initRecorder() {
        context = this;
        setTitleText("录制语音");
        recordType = getIntent().getIntExtra("type", -1);
        recorder = new AudioRecorder(context);
        recorder.setListener(this);
        recorder.setMaxDuration(maxDuration);
        recorder.setMinDuration(1);
        state = stateIdle;
        initPlayer();
    }

    private void initViews() {
        animView = (ImageView) findViewById(R.id.recorder_anim);
        recorderImage = (ImageView) findViewById(R.id.recorder_image);
        timeView = (TextView) findViewById(R.id.recorder_time);
        descView = (TextView) findViewById(R.id.recorder_desc);
        recorderImage.setOnClickListener(this);
        updateHint(state);
        btnView = (LinearLayout) findViewById(R.id.recorder_btn_view);
        restartView = (TextView) findViewById(R.id.recorder_restart);
        useView = (TextView) findViewById(R.id.recorder_use);
        restartView.setOnClickListener(this);
        useView.setOnClickListener(this);
        // The restart/use row stays hidden until a recording finishes, so returnResult cannot be
        // reached before audioPath and audioDuration are set.
        btnView.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // A tap that is judged too fast is dropped here, after the base handler has already
        // received it.
        if (CommonUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.recorder_image:
                // The same image plays back, stops or starts recording depending on state. The
                // matching recorder callback, not this branch, then updates state.
                if (state == stateFinished) {
                    togglePlay(audioPath);
                } else if (state == stateRecording) {
                    recorder.stopRecording();
                } else {
                    recorder.startRecording();
                }
                break;
            case R.id.recorder_restart:
                // Playback is stopped first so the previous clip is not still playing while the
                // new one is captured.
                player.stop();
                recorder.startRecording();
                break;
            case R.id.recorder_use:
                confirmUse();
                break;
        }
    }

    public void confirmUse() {
        // A passed-in type means a voice already exists, so the user is asked to confirm the
        // replacement. With -1 the result is returned straight away.
        if (recordType != -1) {
            AlertDialogBuilder.create(context).setMessage("语音已存在，是否替换?").setOnConfirmListener(new ConfirmListener(this)).setCancelListener(new CancelListener(this)).show();
        } else {
            returnResult();
        }
    }

    public void returnResult() {
        Intent intent = new Intent();
        // Converts milliseconds to whole seconds by integer division, e.g. "2500" becomes 2.
        // audioDuration must be a plain decimal string for the parse to succeed.
        int second = Integer.parseInt(audioDuration) / 1000;
        intent.putExtra("path", audioPath);
        intent.putExtra("time", second + "");
        setResult(RESULT_OK, intent);
        finish();
    }

    public void updateHint(int state) {
        String hint = "点击话筒图标开始录音";
        // Only the recording state gets the stop hint. Idle and finished both keep the start hint.
        switch (state) {
            case stateRecording:
                hint = "点击话筒图标结束录音";
                break;
            case stateIdle:
                hint = "点击话筒图标开始录音";
                break;
        }
        descView.setText(hint);
    }

    public void setTimeText(String time) {
        timeView.setText(time);
    }

    @Override
    public void onRecordStarted() {
        state = stateRecording;
        updateHint(state);
        startVoiceAnim();
        recorderImage.setImageResource(R.drawable.icon_recorder_pressed);
        btnView.setVisibility(View.GONE);
        descView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecordFinished(String audioPath, String audioDuration) {
        CommonUtils.log("stopRecorder RECORDER_STATE== onRecorderFinish" + audioPath);
        CommonUtils.log("stopRecorder RECORDER_STATE== onRecorderFinish" + audioDuration);
        this.audioPath = audioPath;
        this.audioDuration = audioDuration;
        this.state = stateFinished;
        // The recording is over: the hint line gives way to the restart/use row, and the image
        // becomes a play button for the new clip.
        stopVoiceAnim();
        descView.setVisibility(View.GONE);
        btnView.setVisibility(View.VISIBLE);
        recorderImage.setImageResource(R.drawable.icon_voice_play);
    }

    @Override
    public void onTimeUpdated(String timeStr) {
        setTimeText(timeStr);
    }

    @Override
    public void onCountdown(int second) {
        // second is treated as elapsed time. At 0 the too-short message shows; from 170 on the
        // hint counts down, e.g. 172 gives 180 - 172 = 8 seconds left.
        if (second == 0) {
            descView.setText("录制时间太短，请重新录制");
        } else if (maxDuration - second <= 10) {
            descView.setText("最长录制3分钟，剩余 " + (maxDuration - second) + " 秒");
        }
    }

    @Override
    public void onVolumeChanged(double decibel) {

    }

    public void startVoiceAnim() {
        AnimationSet animSet = new AnimationSet(true);
        // A fresh animation is loaded on each start and kept in voiceAnim so that stopVoiceAnim
        // can cancel it.
        voiceAnim = AnimationUtils.loadAnimation(context, R.anim.voice_anim);
        animSet.addAnimation(voiceAnim);
        animView.startAnimation(animSet);
    }

    public void stopVoiceAnim() {
        // voiceAnim is null until the first recording starts, so a stop before that does nothing.
        if (voiceAnim != null) {
            animView.clearAnimation();
            voiceAnim.cancel();
            animView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps the image in step with playback: the pause icon shows while playing, and the play icon
     * returns after a stop or when the clip completes.
     */
    public class PlayerStateListener implements AudioPlayer.PlayerListener {
        @Override
        public void onPlayStop() {
            recorderImage.setImageResource(R.drawable.icon_voice_play);
        }

        @Override
        public void onPlayStart() {
            recorderImage.setImageResource(R.drawable.icon_voice_pause);
        }

        @Override
        public void onPlayComplete() {
            recorderImage.setImageResource(R.drawable.icon_voice_play);
        }
    }

    public void initPlayer() {
        player = new AudioPlayer(new PlayerStateListener());
    }

    public void togglePlay(String path) {
        // The toggle follows the player's own state, so a tap during playback pauses and the next
        // tap calls play again on the same path.
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.play(path);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both helpers are released when the screen is destroyed. The null checks cover teardown
        // that happens before they were created.
        if (player != null) {
            player.release();
        }
        if (recorder != null) {
            recorder.release();
        }
    }
}
