/*
 * Drives live playback for one camera on background threads: it checks or asks for the device
 * password, starts and stops the stream, recording and voice talk, and sends pan/tilt, preset and
 * switch commands through the CAS client. The constructor picks one player by
 * mMPParameters.mPlayType, an EZRealPlayerManager for 0 or an EZDemoRealPlayer for 2, and most
 * methods then use that player. Long work goes to taskExecutorService, a pool whose tasks may
 * overlap, so start and stop tasks coordinate through the player's PlayStage and stop status
 * rather than by running in order. PTZ and switch commands run one at a time on
 * cmdExecutorService, and results reach the UI only as Message codes on the player's or the
 * caller's Handler.
 */
package com.videogo.realplay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hik.CASClient.CASClient;
import com.hik.CASClient.ST_DEV_INFO;
import com.hik.CASClient.ST_DISPLAY_INFO;
import com.hik.CASClient.ST_PTZ_INFO;
import com.hik.CASClient.ST_SERVER_INFO;
import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.PlayTimeInfo;
import com.videogo.constant.Config;
import com.videogo.constant.Constant;
import com.videogo.demo.EZDemoRealPlayer;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PPVClientException;
import com.videogo.exception.PlaySDKException;
import com.videogo.exception.RtspClientException;
import com.videogo.main.AppManager;
import com.videogo.openapi.EZDataConsumer;
import com.videogo.openapi.EZMPParameter;
import com.videogo.openapi.EZMediaCommunicator;
import com.videogo.openapi.EZMediaControl;
import com.videogo.openapi.EZMediaPlayer;
import com.videogo.openapi.EZPlayDataConsumer;
import com.videogo.openapi.RestfulUtils;
import com.videogo.openapi.annotation.HttpParam;
import com.videogo.openapi.bean.BaseInfo;
import com.videogo.openapi.model.ApiResponse;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.GenerateFilePath;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.MediaScanner;
import com.videogo.util.Utils;
import com.videogo.voicetalk.EZVoiceTalkManager;
import com.videogo.widget.CustomRect;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class EZRealPlayerHelper {
    private static final String TAG = "EZRealPlayerHelper";

    /**
     * Lifecycle shared by the start and stop tasks: a start task claims PLAY_STAGE and moves to
     * PLAYING_STAGE or STOP_STAGE; a stop task waits out PLAY_STAGE, marks EXIT_STAGE while
     * tearing down, and ends in STOP_STAGE. A start task returns at once while the stage is PLAY
     * or PLAYING, and a stop task returns at once on EXIT.
     */
    public enum PlayStage{
        PLAY_STAGE,
        PLAYING_STAGE,
        STOP_STAGE,
        EXIT_STAGE
    }

    private static EZRealPlayerHelper instance=null;
    /**
     * Single-thread executor for PTZ, preset and switch commands, so they reach the device in
     * submit order; shutDownCmdExecutorService replaces it with a new one.
     */
    private ExecutorService cmdExecutorService = null;
    private CASClient mCASClient = null;
    /**
     * Read once from LocalInfo and passed with every operation code request in ptzControl and
     * sendSwitchCommand.
     */
    private String mHardwareCode = null;
    Application application = null;
    private LocalInfo localInfo = null;
    /**
     * Root folder for recordings, read from LocalInfo in the constructor and handed to startRecord
     * by startRecordTask.
     */
    String filePath = null;
    /**
     * One hold flag per PTZ command code 0 to 6; setPtzCommand sets and clears it and the command
     * worker polls it. Every access synchronizes on the array itself, and
     * shutDownCmdExecutorService clears all of them.
     */
    boolean[] ptzRunning = new boolean[7];
    /**
     * At most one password dialog is held here; each show path dismisses the previous one first,
     * and the handlers null it after dismissing, which is how cancelPasswordInput and
     * applyCameraFromPassword tell whether a dialog is still pending.
     */
    AlertDialog passwordDialog = null;
    private EZMediaCommunicator mCommunicator = null;
    private EZMediaControl mediaControl = null;
    EZMediaPlayer.MediaPlayStateController stageController = null;
    private Handler mHandler = null;
    private EZMediaPlayer mediaPlayer = null;
    EZDataConsumer dataConsumer = null;
    private Context mContext = null;
    private EZMPParameter mMPParameters;
    CameraInfoEx mCameraInfoEx;
    DeviceInfoEx deviceInfoEx;
    /**
     * Created only when mPlayType is 0; for other play types it stays null, so the real-play,
     * password, recording and video-mode paths that dereference it need play type 0.
     */
    EZRealPlayerManager realPlayManager = null;
    /**
     * Created only when mPlayType is 2 and used by the demo start and stop tasks.
     */
    private EZDemoRealPlayer demoRealPlayer = null;
    /**
     * Pool of Constant.CPU_NUMS * Constant.POOL_SIZE threads for play, record, talk, video-mode
     * and light tasks; with more than one thread a stop task can run beside its start task, which
     * is why the stop tasks poll PlayStage.
     */
    private final ExecutorService taskExecutorService;

    /**
     * Stores the collaborators, reads the recording root and hardware code from LocalInfo, creates
     * both executors and takes the CAS client from AppManager. mpParams must be non-null since its
     * communicator is read at once. The player is built from mpParams.mPlayType: 0 gives an
     * EZRealPlayerManager fed with the camera and data consumer, 2 an EZDemoRealPlayer fed with
     * the consumer, and any other value builds neither.
     */
    public EZRealPlayerHelper(Application application, Context context, EZMPParameter mpParams, EZMediaControl mediaControl,
                              EZMediaPlayer.MediaPlayStateController stageController, EZMediaPlayer mediaPlayer,
                              EZDataConsumer dataConsumer, DeviceInfoEx deviceInfoEx, CameraInfoEx cameraInfoEx, Handler mHandler){
        mContext = context;
        mMPParameters = mpParams;
        mCommunicator = mMPParameters.mEZCommunicator;
        this.mediaControl = mediaControl;
        this.stageController = stageController;
        this.mediaPlayer = mediaPlayer;
        this.dataConsumer = dataConsumer;
        mCameraInfoEx = cameraInfoEx;
        this.deviceInfoEx = deviceInfoEx;
        this.application = application;
        localInfo = LocalInfo.getInstance();
        taskExecutorService = Executors.newFixedThreadPool(Constant.CPU_NUMS * Constant.POOL_SIZE);
        filePath = localInfo.getFilePath();
        cmdExecutorService = Executors.newSingleThreadExecutor();
        mCASClient = AppManager.getInstance().getCASClientSDKInstance();
        mHardwareCode = localInfo.getHardwareCode();

        if(mMPParameters.mPlayType == 0){
            realPlayManager = new EZRealPlayerManager(mContext);
            realPlayManager.setCameraInfo(mCameraInfoEx).setRealPlayDataConsumer(dataConsumer);
        } else if (mMPParameters.mPlayType == 2) {
            demoRealPlayer = new EZDemoRealPlayer(mContext);
            demoRealPlayer.setDataConsumer(dataConsumer);
        }
    }

    /**
     * Setters return this so calls can be chained. Swapping parameters also refreshes
     * mCommunicator, which startRealPlayTask reads for the camera ID shown in the password dialog.
     * None of these setters pass the new value on to an already built realPlayManager or
     * demoRealPlayer.
     */
    public EZRealPlayerHelper setMPParameters(EZMPParameter mpParams)
    {
        mMPParameters = mpParams;
        mCommunicator = mMPParameters.mEZCommunicator;
        return this;
    }

    public EZRealPlayerHelper setMediaControl(EZMediaControl mediaC)
    {
        mediaControl = mediaC;
        return this;
    }

    public EZRealPlayerHelper setStageControl(EZMediaPlayer.MediaPlayStateController stageC)
    {
        stageController = stageC;
        return this;
    }

    public EZRealPlayerHelper setMediaPlayer(EZMediaPlayer mediaP)
    {
        mediaPlayer = mediaP;
        return this;
    }

    /**
     * Accepts only EZPlayDataConsumer; stopRealPlayTask calls its stop methods only when the
     * consumer is of this type.
     */
    public EZRealPlayerHelper setRealPlayDataConsumer(EZPlayDataConsumer dataCs)
    {
        dataConsumer = dataCs;
        return this;
    }

    public EZRealPlayerHelper setContext(Context context)
    {
        mContext = context;
        return this;
    }

    public EZRealPlayerHelper setCameraInfoEx(CameraInfoEx cameraI)
    {
        mCameraInfoEx = cameraI;
        return this;
    }

    public EZRealPlayerHelper setDeviceInfoEx(DeviceInfoEx deviceI)
    {
        deviceInfoEx = deviceI;
        return this;
    }

    /**
     * Routes the handler to the active player as well: play type 0 hands it to realPlayManager,
     * type 2 to both the demo player and the data consumer, and other types keep it only in
     * mHandler. Messages from the play tasks go to the player's handler, so without this call
     * sendMessage drops them.
     */
    public void setHandler(Handler handler) {
        mHandler = handler;
        if (mMPParameters.mPlayType == 0) {
            realPlayManager.setHandler(handler);
        }else if (mMPParameters.mPlayType == 2) {
            demoRealPlayer.setHandler(handler);
            dataConsumer.setHandler(handler);
        }
    }

    public Handler getHandler() { return  mHandler; }

    /**
     * Acts only while a password dialog is held: it dismisses it, resolves the camera ID with
     * Utils.getCameraId and looks the camera up in CameraManager. Every path ends in a message 103
     * on the manager's handler; arg1 is 400002 when the ID is empty, the camera is not added, or
     * the manager has no device info after setCameraInfo, and 400011 otherwise.
     */
    private void applyCameraFromPassword(EZRealPlayerManager realPlayMgr, String cameraId){
        if (passwordDialog != null) {
            dismissDialog(passwordDialog);
            passwordDialog = null;
            String cameraId2 = Utils.getCameraId(cameraId);
            if (TextUtils.isEmpty(cameraId2)) {
                sendMessage(realPlayMgr.getHandler(), 103, 400002);
            } else {
                CameraInfoEx cameraInfoEx = CameraManager.getInstance().getAddedCameraById(cameraId2);
                if (cameraInfoEx == null) {
                    sendMessage(realPlayMgr.getHandler(), 103, 400002);
                } else {
                    realPlayMgr.setCameraInfo(cameraInfoEx);
                    DeviceInfoEx deviceInfoEx = realPlayMgr.getDeviceInfoEx();
                    if (deviceInfoEx == null) {
                        sendMessage(realPlayMgr.getHandler(), 103, 400002);
                    } else {
                        sendMessage(realPlayMgr.getHandler(), 103, 400011);
                    }
                }
            }
        }
    }

    /**
     * Clearing passwordDialog makes this run once per dialog: if both a button and the cancel
     * listener fire, only the first sends 103 with 400028.
     */
    private void cancelPasswordInput(EZRealPlayerManager realPlayMgr){
        if (passwordDialog != null) {
            dismissDialog(passwordDialog);
            passwordDialog = null;
            sendMessage(realPlayMgr.getHandler(), 103, 400028);
        }
    }

    /**
     * Same as the two-argument form with no typed password, so handlePassword falls back to the
     * password already held in deviceInfoEx.
     */
    public synchronized void startRealPlayTask(String cameraId) {
        startRealPlayTask(cameraId,null);
    }

    /**
     * The password check runs on the caller's thread while holding this object's lock; only when
     * it passes is the play worker submitted. On failure the dialog is shown with the
     * communicator's camera ID, and its OK button calls back into this method with the typed
     * password, so a wrong entry leads back to the dialog.
     */
    public synchronized void startRealPlayTask(String cameraId,String startPassword)
    {
        LogUtil.i(TAG,"Enter startRealPlayTask,  .this:"+this);
        if(!handlePassword(startPassword)) {
            showPasswordDialog(mContext, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, mCommunicator.getCameraID());
            return;
        } else {
            LogUtil.i(TAG,"startRealPlayTask, handle password ok. .this:"+this);
        }
        Runnable task =new Runnable() {
            @Override
            public void run() {
                CameraInfoEx cameraInfoEx = mCameraInfoEx;
                // Claims the stage before any work so a second submit while this one is starting
                // or playing returns at once. With no realPlayManager, as for play types other
                // than 0, the worker returns here.
                if(realPlayManager != null && realPlayManager.getRealPlayStage()!= PlayStage.PLAY_STAGE
                        && realPlayManager.getRealPlayStage() != PlayStage.PLAYING_STAGE) {
                    realPlayManager.setRealPlayStage(PlayStage.PLAY_STAGE);
                    LogUtil.i(TAG,"startRealPlayTask, in thread, set play stage. .this:"+EZRealPlayerHelper.this);
                }else
                {
                    return;
                }
                // Polls every 50 ms until the consumer has a surface; the stop status, which
                // stopRealPlayTask raises, ends the wait without a surface.
                while(dataConsumer.getPlaySurface() == null && !realPlayManager.getStopStatus())
                {
                    LogUtil.warnLog(TAG, "waiting for surfaceview not create,status:" + realPlayManager.getStopStatus());
                    SystemClock.sleep(50);
                }
                LogUtil.i(TAG,"startRealPlayTask, in thread, get surface. .this:"+EZRealPlayerHelper.this);
                try {
                    // When the camera has an ad URL and the ad starts, the worker waits up to 20 ×
                    // 100 ms = 2 s, less if a stop arrives, then stops the ad and pauses another
                    // 500 ms before the stream.
                    if (cameraInfoEx != null && !TextUtils.isEmpty(cameraInfoEx.getAdUrl())) {
                        if (realPlayManager.startAdPlay()) {
                            int count = 20;
                            // Wait AdPlay complete
                            while (!realPlayManager.getStopStatus() && count > 0) {
                                LogUtil.warnLog(TAG, "waiting for ad play finish,status:" + realPlayManager.getStopStatus());
                                count--;
                                SystemClock.sleep(100);
                            }
                            // Stop AdPlay
                            realPlayManager.stopAdPlay();

                            SystemClock.sleep(500);
                        }
                    }

                    // Checked after both waits so a stop during them ends the task in STOP_STAGE
                    // without connecting.
                    if (realPlayManager.getStopStatus()) {
                        realPlayManager.setRealPlayStage(PlayStage.STOP_STAGE);
                        LogUtil.infoLog(TAG, "startRealPlayTask: " + realPlayManager + " Thread exist!");
                        return;
                    }
                    sendMessage(realPlayManager.getHandler(), 125, 0, 0);
                    // Stamped before the connect call; updatePlayTimeInfo in the finally block
                    // then records the later timings for both success and failure.
                    realPlayManager.getRealPlayer().getPlayTimeInfo().setPlayStartTime();
                    LogUtil.infoLog(TAG, "startRealPlayTask: " + realPlayManager + " start play!");

                    // Devices reporting V17 support go through newDeviceStartPlay, others through
                    // startPlay; both may throw BaseException, handled below.
                    if (deviceInfoEx.isSupportV17()) {
                        LogUtil.i(TAG,"startRealPlayTask, in thread, newDeviceStartPlay. .this:"+EZRealPlayerHelper.this);
                        realPlayManager.newDeviceStartPlay();
                    } else {
                        realPlayManager.startPlay();
                    }
                    // Stage, state 4 and message 127 are set only after the start call returns, so
                    // a stop task waiting on PLAY_STAGE goes on only once the connect attempt has
                    // finished.
                    realPlayManager.setRealPlayStage(PlayStage.PLAYING_STAGE);
                    stageController.setState(4);
                    LogUtil.i(TAG,"startRealPlayTask, in thread, send MSG_REALPLAY_CONNECTION_SUCCESS(127). .this:"+EZRealPlayerHelper.this);
                    sendMessage(realPlayManager.getHandler(), 127, 0, 0);
                    LogUtil.infoLog(TAG, "startRealPlayTask: " + realPlayManager + " Thread exist!");
                } catch (BaseException e) {
                    e.printStackTrace();
                    // On failure the stage drops to STOP_STAGE, which lets a waiting stop task go
                    // on, and message 103 carries the error code in arg1 and the retry count in
                    // arg2.
                    realPlayManager.setRealPlayStage(PlayStage.STOP_STAGE);
                    stageController.setState(6);
                    sendMessage(realPlayManager.getHandler(), 103, e.getErrorCode(), e.getRetryCount());
                    LogUtil.i(TAG,"startRealPlayTask, in thread, send MSG_REALPLAY_PLAY_FAIL(103). .this:"+EZRealPlayerHelper.this);
                } finally {
                    // Runs on success and on BaseException, so the timing info is filled in either
                    // way.
                    updatePlayTimeInfo(realPlayManager);
                }
            }
        };

        Future<?> future = taskExecutorService.submit(task);
        LogUtil.infoLog(TAG, "startRealPlayTask executorService.submit ret:" + future);

    }

    /**
     * Returns true when playback may start. Devices without V17 support are checked through
     * DeviceManager.validatePwdByPPV, with the stored password or, when one is given, with the
     * typed one, which is then stored and saved. Failure there stops the manager, sets state 6 and
     * sends 111 with the error code. V17 devices need a password only when getIsEncrypt() is 1:
     * the given or stored password must be non-empty and its double MD5 must equal
     * getEncryptPwd(); no message is sent when it does not match.
     */
    private boolean handlePassword(String password){
        LogUtil.i(TAG,"Enter handlePassword,  .this:"+this);
        if(!deviceInfoEx.isSupportV17()){  // device without V17 support: validate the password through PPV
            LogUtil.i(TAG,"handlePassword, isSupportV17 == false .this:"+this);
            if (null == password) {
                try {
                    DeviceManager.getInstance().validatePwdByPPV(deviceInfoEx, deviceInfoEx.getPassword());
                } catch (PPVClientException e) {
                    LogUtil.debugLog(TAG, "checkRealPlay validatePwdByPPV=" + e.getErrorCode());
                    realPlayManager.setRealPlayStage(PlayStage.STOP_STAGE);
                    stageController.setState(6);
                    sendMessage(realPlayManager.getHandler(), 111, e.getErrorCode(), 0);
                    LogUtil.infoLog(TAG, "checkRealPlay: " + realPlayManager + " Thread exist 1!");
                    return false;
                }
            } else {
                try {
                    DeviceManager.getInstance().validatePwdByPPV(deviceInfoEx, password);
                    deviceInfoEx.setPassword(password);
                    DevPwdUtil.savePwd(deviceInfoEx, password); // save device password
                } catch (PPVClientException e) {
                    sendMessage(realPlayManager.getHandler(), 111, e.getErrorCode(), 0);
                    realPlayManager.setRealPlayStage(PlayStage.STOP_STAGE);
                    stageController.setState(6);
                    LogUtil.infoLog(TAG, "checkRealPlay: " + realPlayManager + " Thread exist 2!");
                    return false;
                }
            }
            LogUtil.i(TAG,"handlePassword, password ok, return true3 .this:"+this);
            return true;
        }else {   // deviceInfoEx.isSupportV17() == true
            // Worked case: an encrypted device with no typed password but a stored one reuses the
            // stored one; with neither, password stays null and the method returns false, which
            // makes startRealPlayTask show the dialog.
            int isEncrypt = deviceInfoEx.getIsEncrypt();
            if(1==isEncrypt){
                if (null == password) {
                    if (deviceInfoEx.getPassword() != null) {
                        password=deviceInfoEx.getPassword();
                    }
                }
                if(null!=password && !"".equals(password)) {
                    // The value is hashed twice, MD5 of its MD5 string, before comparing with the
                    // device's stored hash; a match is kept in deviceInfoEx and saved, so the next
                    // start with no password passes.
                    if (deviceInfoEx.getEncryptPwd().equals(MD5Util.getMD5String(MD5Util.getMD5String(password)))) {
                        deviceInfoEx.setPassword(password);
                        DevPwdUtil.savePwd(deviceInfoEx, password); // save device password
                        LogUtil.i(TAG,"handlePassword, password ok, return true1 .this:"+this);
                        return true;
                    }
                }
            }else{
                LogUtil.i(TAG,"handlePassword, password ok, return true2 .this:"+this);
                return true;
            }
            LogUtil.i(TAG,"handlePassword, password fail, return false .this:"+this);
            return false;
        }
    }

    /**
     * Builds the dialog in code: a vertical layout with an empty top text, a single-line masked
     * input capped at 16 characters and a fixed prompt below, under a fixed title. OK with
     * non-empty text restarts startRealPlayTask with it; OK with empty text sends 103 with 400028;
     * cancel or back goes to cancelPasswordInput. windowType 0 keeps the dialog's default window
     * type.
     */
    private void showPasswordDialog(Context context, int windowType, final String cameraId) {
        LogUtil.i(TAG,"Enter showPasswordDialog,  .this:"+this);
        // Dismisses any earlier dialog first so only one is ever held in passwordDialog.
        dismissDialog(passwordDialog);
        passwordDialog = null;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(1);
        FrameLayout.LayoutParams lLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(lLp);

        TextView tvDescribe = new TextView(context);
        tvDescribe.setId(2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = Utils.dip2px(context, 10);
        params.rightMargin = Utils.dip2px(context, 10);
        tvDescribe.setGravity(Gravity.CENTER);
        tvDescribe.setTextColor(Color.rgb(255, 255, 255));
        tvDescribe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        linearLayout.addView(tvDescribe, params);

        final EditText inputServer = new EditText(context);
        inputServer.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });   // setMaxLength 16
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Utils.dip2px(context, 10);
        params.rightMargin = Utils.dip2px(context, 10);
        inputServer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        inputServer.setSingleLine(true);
        inputServer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        linearLayout.addView(inputServer, params);

        TextView tvBottom = new TextView(context);
        tvBottom.setId(4);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = Utils.dip2px(context, 10);
        params.rightMargin = Utils.dip2px(context, 10);
        tvBottom.setGravity(Gravity.CENTER);
        tvBottom.setTextColor(Color.rgb(255, 255, 255));
        tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        linearLayout.addView(tvBottom, params);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        tvDescribe.setText("");
        tvBottom.setText("您的视频已加密，请输入密码进行查看，初始密码为机身标签上的验证码，如果没有验证码，请输入ABCDEF（密码区分大小写）");
        builder.setTitle("请输入设备密码");

        builder.setView(linearLayout);
        // The positive slot carries the platform cancel label and the negative slot the ok label;
        // the listeners follow the labels, so the button shown as cancel cancels.
        builder.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelPasswordInput(realPlayManager);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel (DialogInterface dialog){
                cancelPasswordInput(realPlayManager);
            }
        });
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Clears the held dialog before restarting, so the cancel path's check finds
                // nothing and sends no second message.
                dismissDialog(passwordDialog);
                passwordDialog = null;

                String password = inputServer.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    LogUtil.i(TAG,"showPasswordDialog, get right password, startPlay again .this:"+EZRealPlayerHelper.this);
                    startRealPlayTask(cameraId,password);
                } else {
                    LogUtil.i(TAG,"showPasswordDialog, send MSG_REALPLAY_PLAY_FAIL(103) .this:"+EZRealPlayerHelper.this);
                    sendMessage(realPlayManager.getHandler(), 103, 400028);
                }
            }

        });

        passwordDialog = builder.create();
        // Keeps the keyboard hidden at first and resizes the window when the keyboard opens.
        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // A non-zero type such as TYPE_SYSTEM_ALERT lets the dialog show from a non-Activity
        // context; 0 keeps the default.
        if (windowType != 0) {
            passwordDialog.getWindow().setType(windowType);
        }
        LogUtil.i(TAG,"showPasswordDialog, dialog begin shows .this:"+this);
        passwordDialog.show();
    }

    /**
     * Capture, OSD time and sound calls are synchronized on this helper and return null or false
     * when no data consumer is set.
     */
    public synchronized byte[] capturePictureData(){
    	if(dataConsumer == null) {
        	return null;
    	}
        return dataConsumer.capturePictureData();
    }
    
    public synchronized Calendar getOSDTime()
    {
    	if(dataConsumer == null) {
    		return null;
    	}
    	return dataConsumer.getOSDTime();
    }

    public synchronized boolean openSound(){
    	if(dataConsumer == null) {
            return false;
    	}
        return dataConsumer.openSound();
    }

    /**
     * Returns true whenever a consumer exists, since closeSound gives no result.
     */
    public synchronized boolean closeSound(){
    	if(dataConsumer == null) {
            return false;
    	}
    	dataConsumer.closeSound();
    	return true;
    }

    /**
     * Runs startRecord on the task pool; on success marks the controller as recording and sends
     * 107 with the thumbnail path in obj, on BaseException sends 108 with the error code. Both go
     * to realPlayManager's handler, so this needs play type 0.
     */
    public synchronized void startRecordTask(final Resources resources, final int recordFileSize) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "startRecordTask: " + realPlayManager + " Thread start!");

                try {
                    String thumbPath = startRecord(EZRealPlayerHelper.this.filePath, resources, recordFileSize);
                    stageController.setIsRecording(true);
                    sendMessage(realPlayManager.getHandler(), 107, 0, thumbPath);
                } catch (BaseException e) {
                    sendMessage(realPlayManager.getHandler(), 108, e.getErrorCode());
                }

                LogUtil.infoLog(TAG, "startRecordTask: " + realPlayManager + " Thread exist!");
            }

        };

        Future<?> future = taskExecutorService.submit(task);
        LogUtil.infoLog(TAG, "startRecordTask executorService.submit ret:" + future);
    }

    /**
     * Throws InnerException with 400001 when the root path or camera is null and 400002 when the
     * root is empty. The file name comes from the root, camera ID and device ID; the thumbnail
     * name is derived from it, then .mp4 and .jpeg are appended. Both files are created if
     * missing; if either creation fails both are deleted and an InnerException is thrown, so
     * recording starts only with both files in place. Returns the thumbnail path.
     */
    final String startRecord(String path, Resources resources, int recordFileSize)
    throws HCNetSDKException, InnerException, PlaySDKException, RtspClientException
    {
        if (path == null || mCameraInfoEx == null) {
            throw new InnerException("obj == null", 400001);
        }

        if (path.equalsIgnoreCase("")) {
            throw new InnerException("root path error", 400002);
        }

        String recFilePath = null;
        try
        {
            recFilePath = GenerateFilePath.generateFilePath(path, mCameraInfoEx.getCameraID(), mCameraInfoEx.getDeviceID());
        } catch (IOException e)
        {
            throw new InnerException(e.getLocalizedMessage());
        }
        if(recFilePath == null){
            throw new InnerException("file path == null", 400001);
        }

        String nailFilePath = GenerateFilePath.generateThumbnailPath(recFilePath);
        if(nailFilePath == null){
            throw new InnerException("thumbnail path == null", 400001);
        }

        // Extensions are added after the thumbnail path is derived, so generateThumbnailPath sees
        // the name without .mp4.
        recFilePath += ".mp4";
        nailFilePath += ".jpeg";

        boolean isSuccess = true;
        File pictureFile = new File(recFilePath);
        if(!pictureFile.exists()){
            try {
                pictureFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }

        File thumbnailFile = new File(nailFilePath);
        if(!thumbnailFile.exists()){
            try {
                thumbnailFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                isSuccess = false;
            }
        }

        if(!isSuccess){
            if(!pictureFile.delete()) {LogUtil.errorLog("EZRealPlayerHelper", "pictureFile.delete fail");}
            if(!thumbnailFile.delete()) {LogUtil.errorLog("EZRealPlayerHelper", "thumbnailFile.delete fail");}
            throw new InnerException("IO Exception");
        }

        // Recording starts only after both files exist; the .mp4 path is then passed to
        // MediaScanner.
        dataConsumer.startRecord(recFilePath);

        new MediaScanner(mContext).scanFile(recFilePath, "mp4");

        return nailFilePath;
    }

    /**
     * Stops the consumer and clears the recording flag on the caller's thread; dataConsumer must
     * be non-null here.
     */
    public synchronized void stopRecordTask(){
        dataConsumer.stopRecord();
        stageController.setIsRecording(false);
    }

    /**
     * Forwards the region only when a consumer exists; with none the call does nothing.
     */
    public synchronized void setDisplayRegion(boolean fullScreen, CustomRect realRect, CustomRect osdRect)
    throws PlaySDKException, InnerException
    {
        if(dataConsumer != null) {
            dataConsumer.setDisplayRegion(fullScreen, realRect, osdRect);
        }
    }

    /**
     * Chooses by the manager's play type: 1, 2 and 4 only stamp the request time, type 3 copies
     * entries 2, 3 and 5 of the RTSP timing array, and other types leave the info unchanged.
     */
    final void updatePlayTimeInfo(EZRealPlayerManager mgr){
        EZRealPlayer player = mgr.getRealPlayer();
        PlayTimeInfo playTimeInfo = player.getPlayTimeInfo();
        switch (mgr.getRealPlayType()) {
            case 1:
            case 2:
            case 4:
                playTimeInfo.setRequestTime();
                break;
            case 3:
                // RTSP based play: copy the describe, setup and play timings
                long times[] = player.getRtspTimes();
                playTimeInfo.setDescribeTime(times[2]);
                playTimeInfo.setSetupTime(times[3]);
                playTimeInfo.setPlayTime(times[5]);
                break;
            default:
                break;
        }
    }

    /**
     * With a plain Context the dialog is raised as TYPE_SYSTEM_ALERT; the Activity overload below
     * passes 0 and keeps the default type. An Activity argument selects that overload because it
     * is the more specific type.
     */
    public void startEncryptLocalRealPlayTask(Context context, EZRealPlayerManager realPlayMgr,
                                                     String cameraId, String ip, int titleId, int topTextId, int bottomTextId){
        startEncryptLocalRealPlayTask(context, WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, realPlayMgr, cameraId, ip, titleId, topTextId, bottomTextId);
    }

    public void startEncryptLocalRealPlayTask(Activity context, EZRealPlayerManager realPlayMgr,
                                                     String cameraId, String ip, int titleId, int topTextId, int bottomTextId){
        startEncryptLocalRealPlayTask(context, 0, realPlayMgr, cameraId, ip, titleId, topTextId, bottomTextId);
    }

    /**
     * Same dialog layout as showPasswordDialog, but the title and both texts come from resource
     * IDs, and a 0 ID leaves the title unset or hides that text. OK with a non-empty password
     * starts startLocalRealPlayTask for the given manager, camera ID and IP; empty input sends 103
     * with 400028 to the manager's handler.
     */
    public void startEncryptLocalRealPlayTask(Context context, int windowType, final EZRealPlayerManager realPlayMgr,
                                                     final String cameraId, final String ip, int titleId, int topTextId, int bottomTextId){
        dismissDialog(passwordDialog);
        passwordDialog = null;

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setId(1);
        FrameLayout.LayoutParams lLp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setLayoutParams(lLp);

        TextView tvDescribe = new TextView(context);
        tvDescribe.setId(2);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = Utils.dip2px(context, 10);
        params.rightMargin = Utils.dip2px(context, 10);
        tvDescribe.setGravity(Gravity.CENTER);
        tvDescribe.setTextColor(Color.rgb(255, 255, 255));
        tvDescribe.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        linearLayout.addView(tvDescribe, params);

        final EditText inputServer = new EditText(context);
        inputServer.setFilters(new InputFilter[] { new InputFilter.LengthFilter(16) });   // setMaxLength 16
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = Utils.dip2px(context, 10);
        params.rightMargin = Utils.dip2px(context, 10);
        inputServer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        inputServer.setSingleLine(true);
        inputServer.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        linearLayout.addView(inputServer, params);

        TextView tvBottom = new TextView(context);
        tvBottom.setId(4);
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.leftMargin = Utils.dip2px(context, 10);
        params.rightMargin = Utils.dip2px(context, 10);
        tvBottom.setGravity(Gravity.CENTER);
        tvBottom.setTextColor(Color.rgb(255, 255, 255));
        tvBottom.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);

        linearLayout.addView(tvBottom, params);

        // Zero means no text: the view is removed from the layout with GONE rather than left
        // empty.
        if (topTextId != 0) {
            tvDescribe.setText(topTextId);
        } else {
            tvDescribe.setVisibility(View.GONE);
        }

        if (bottomTextId != 0) {
            tvBottom.setText(bottomTextId);
        } else {
            tvBottom.setVisibility(View.GONE);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        if (titleId != 0) {
            builder.setTitle(titleId);
        }

        builder.setView(linearLayout);
        builder.setPositiveButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                cancelPasswordInput(realPlayMgr);
            }
        });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel (DialogInterface dialog){
                cancelPasswordInput(realPlayMgr);
            }
        });
        builder.setNegativeButton(android.R.string.ok, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dismissDialog(passwordDialog);
                passwordDialog = null;

                String password = inputServer.getText().toString();
                if (!TextUtils.isEmpty(password)) {
                    startLocalRealPlayTask(realPlayMgr, cameraId, ip, password);
                } else {
                    sendMessage(realPlayMgr.getHandler(), 103, 400028);
                }
            }
        });

        passwordDialog = builder.create();
        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (windowType != 0) {
            passwordDialog.getWindow().setType(windowType);
        }
        passwordDialog.show();
    }

    /**
     * Plays a device over the local network from its IP alone: the worker builds a CameraInfoEx on
     * channel 1 and a DeviceInfoEx with port 8000, user admin and play type 1 instead of looking
     * the camera up. A non-empty password is used and saved under the camera ID; an empty or null
     * one is replaced by the verify-code password from DevPwdUtil for the current user.
     */
    public void startLocalRealPlayTask(final EZRealPlayerManager realPlayMgr,
                                       final String cameraId, final String ip, final String password) {
        Runnable run = new Runnable() {

            @Override
            public void run() {
                // A null manager or one already starting or playing ends the task; otherwise the
                // stage is claimed at once.
                if(realPlayMgr == null || realPlayMgr.getRealPlayStage()==PlayStage.PLAY_STAGE
                        || realPlayMgr.getRealPlayStage() == PlayStage.PLAYING_STAGE) {
                    return;
                } else {
                    realPlayMgr.setRealPlayStage(PlayStage.PLAY_STAGE);
                }

                LogUtil.infoLog(TAG, "startLocalRealPlayTask: " + realPlayMgr + " Thread start!");
                // Stop status is checked three times, before building info, before waiting and
                // after waiting, so a stop at any of these points ends in STOP_STAGE without
                // connecting.
                if(realPlayMgr.getStopStatus()) {
                    realPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    LogUtil.infoLog(TAG, "startLocalRealPlayTask: " + realPlayMgr + " Thread exist!");
                    return;
                }

                CameraInfoEx cameraInfoEx = new CameraInfoEx();
                cameraInfoEx.setDeviceSN(cameraId);
                cameraInfoEx.setChannelNo(1);
                realPlayMgr.setCameraInfo(cameraInfoEx);

                DeviceInfoEx deviceInfoEx = new DeviceInfoEx();
                deviceInfoEx.setDeviceID(cameraId);
                deviceInfoEx.setLocalDeviceIp(ip);
                deviceInfoEx.setLocalDevicePort(8000);
                deviceInfoEx.setUserName("admin");
                if (!TextUtils.isEmpty(password)) {
                    deviceInfoEx.setPassword(password);
                    DevPwdUtil.savePwd(cameraId, password); // save device password
                } else {
                    deviceInfoEx.setPassword(DevPwdUtil.getVerifyCodePwd(application, cameraId, LocalInfo.getInstance().getUserName()));
                }

                deviceInfoEx.setRealPlayType(1);
                realPlayMgr.setDeviceInfoEx(deviceInfoEx);

                if(realPlayMgr.getStopStatus()) {
                    realPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    LogUtil.infoLog(TAG, "startLocalRealPlayTask: " + realPlayMgr + " Thread exist!");
                    return;
                }

                // Unlike startRealPlayTask, the surface is read from the manager, not from
                // dataConsumer.
                while(realPlayMgr.getPlaySurface() == null && !realPlayMgr.getStopStatus()) {
                    LogUtil.warnLog(TAG, "waiting for surfaceview not create,status:" + realPlayMgr.getStopStatus());
                    SystemClock.sleep(50);
                }

                if (realPlayMgr.getStopStatus()) {
                    realPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    LogUtil.infoLog(TAG, "startLocalRealPlayTask: " + realPlayMgr + " Thread exist!");
                    return;
                }

                LogUtil.infoLog(TAG, "startLocalRealPlayTask: start real play");
                // 125 is sent before connecting and 127 after a successful start; no timing info
                // is recorded on this path.
                sendMessage(realPlayMgr.getHandler(), 125, 0, 0);
                try {
                    realPlayMgr.startPlay();
                    realPlayMgr.setRealPlayStage(PlayStage.PLAYING_STAGE);
                    sendMessage(realPlayMgr.getHandler(), 127, 0, 0);
                } catch (BaseException e) {
                    e.printStackTrace();
                    realPlayMgr.setRealPlayStage(PlayStage.STOP_STAGE);
                    // a failed login reports a validation failure, anything else a play failure
                    if (deviceInfoEx.getLoginID() == -1) {
                        sendMessage(realPlayMgr.getHandler(), 111, e.getErrorCode(), 0);
                    } else {
                        sendMessage(realPlayMgr.getHandler(), 103, e.getErrorCode(), 0);
                    }
                    LogUtil.infoLog(TAG, "startLocalRealPlayTask: " + realPlayMgr + " Thread exist!");
                    return;
                }

                LogUtil.infoLog(TAG, "startLocalRealPlayTask: " + realPlayMgr + " Thread exist!");
            }

        };

        Future<?> future = taskExecutorService.submit(run);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * The caller's-thread part detaches the handler, raises the stop status and drops the surface
     * at once, so the start worker's waits and checks end early; the teardown itself is queued on
     * the task pool.
     */
    public synchronized void stopRealPlayTask()
    {
        LogUtil.i(TAG," stopRealPlayTask,  .this:"+this);
        if(null!=realPlayManager) {
            realPlayManager.setHandler(null);
            realPlayManager.setStopStatus(true);
            realPlayManager.setPlaySurface(null);
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                if(null==realPlayManager)
                    return;
                LogUtil.i(TAG," stopRealPlayTask, in thread .this:"+EZRealPlayerHelper.this);
                // Waits in 500 ms steps while a start worker still holds PLAY_STAGE, so teardown
                // never runs in the middle of a connect.
                while(realPlayManager.getRealPlayStage() == PlayStage.PLAY_STAGE) {
                    LogUtil.i(TAG," stopRealPlayTask, in thread, waiting .this:"+EZRealPlayerHelper.this);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // EXIT_STAGE means another stop task is already tearing down, so this one leaves
                // it.
                if(realPlayManager.getRealPlayStage() == PlayStage.EXIT_STAGE) {
                    LogUtil.infoLog(TAG, "stopRealPlayTask: " + realPlayManager + " Thread exist!");
                    return;
                }
                realPlayManager.setRealPlayStage(PlayStage.EXIT_STAGE);

                LogUtil.i(TAG," stopRealPlayTask, in thread, stop all! .this:"+EZRealPlayerHelper.this);

                try {
                    // stop stream first
                    LogUtil.i(TAG," stopRealPlayTask, in thread, stopAllRealPlay .this:"+EZRealPlayerHelper.this);
                    realPlayManager.stopAllRealPlay();

                    // All four consumer stop calls run whatever path was used to start, and any
                    // exception from them or from stopAllRealPlay is printed and skipped, so the
                    // stage below still reaches STOP_STAGE.
                    if (dataConsumer != null && dataConsumer instanceof EZPlayDataConsumer) {
                        ((EZPlayDataConsumer)dataConsumer).stopPlay();
                        ((EZPlayDataConsumer)dataConsumer).stopPlayByPPVClient();
                        ((EZPlayDataConsumer)dataConsumer).newDeviceStopPlay();
                        ((EZPlayDataConsumer)dataConsumer).stopPlayByRtspClient();
                        stageController.setState(6);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                realPlayManager.setRealPlayStage(PlayStage.STOP_STAGE);
                stageController.setState(6);
                // Goes through sendMessage, which drops it when the manager's handler is null.
                sendMessage(realPlayManager.getHandler(), 133, 0, 0);
                LogUtil.i(TAG," stopRealPlayTask, in thread, exit. send MSG_REALPLAY_STOP_SUCCESS .this:"+EZRealPlayerHelper.this);
            }
        };

        Future<?> future = taskExecutorService.submit(task);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * Applies a video level on the task pool and reports to the given handler: 105 on success,
     * including when the level already matches, or 106 with the error code. The cached level on
     * cameraInfoEx is updated only after setVedioMode returns, so a failure leaves the old level.
     */
    public void setVideoModeTask(final Handler handler, final int demanded) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "setVedioModeTask: " + realPlayManager + " Thread start!");

                CameraInfoEx cameraInfoEx = realPlayManager.getCameraInfoEx();
                try{
                    if(demanded == cameraInfoEx.getVideoLevel()) {
                        ;//already set
                    } else {
                        realPlayManager.setVedioMode(cameraInfoEx, demanded);
                        cameraInfoEx.setVideoLevel(demanded);
                    }
                    sendMessage(handler, 105, 0);
                }catch(BaseException e){
                    sendMessage(handler, 106, e.getErrorCode());
                }

                LogUtil.infoLog(TAG, "setVedioModeTask: " + realPlayManager + " Thread exist!");
            }
        };

        Future<?> future = taskExecutorService.submit(runnable);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * Blocking form of setVideoModeTask: runs under this helper's lock on the caller's thread and
     * lets BaseException reach the caller instead of sending messages.
     */
    public synchronized void setVideoModeNew(Handler handler,final int demanded) throws BaseException {
        LogUtil.infoLog(TAG, "Enter setVideoModeTaskNew: mRealPlayMgr:" + realPlayManager);

        CameraInfoEx cameraInfoEx = realPlayManager.getCameraInfoEx();
        if(demanded == cameraInfoEx.getVideoLevel()) {
            ;//already set
        } else {
            realPlayManager.setVedioMode(cameraInfoEx, demanded);
            cameraInfoEx.setVideoLevel(demanded);
        }
        LogUtil.infoLog(TAG, "setVedioModeTask: mRealPlayMgr:" + realPlayManager);
    }

    /**
     * Light level set on the task pool: 121 on success, 122 with the CAS error code on failure,
     * both to the given handler.
     */
    public void f1SetLight(final EZRealPlayerManager realPlayMgr,final int fAllLight, final Handler handler){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "f1SetLight: " + realPlayMgr + " Thread start!");
                try {
                    realPlayMgr.f1SetLight(fAllLight);
                    sendMessage(handler, 121, 0);
                } catch(CASClientSDKException e) {
                    sendMessage(handler, 122, e.getErrorCode());
                }
                LogUtil.infoLog(TAG, "f1SetLight: " + realPlayMgr + " Thread exist!");
            }
        };

        Future<?> future = taskExecutorService.submit(runnable);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * Reads the light level on the task pool and sends 119 with the level in arg1, or 120 with the
     * error code.
     */
    public void f1GetLight(final EZRealPlayerManager realPlayMgr, final Handler handler){
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                LogUtil.infoLog(TAG, "f1GetLight: " + realPlayMgr + " Thread start!");
                try {
                    int iLight = realPlayMgr.f1GetLight();
                    sendMessage(handler, 119, iLight);
                } catch (CASClientSDKException e) {
                    sendMessage(handler, 120, e.getErrorCode());
                }
                LogUtil.infoLog(TAG, "f1GetLight: " + realPlayMgr + " Thread exist!");
            }
        };

        Future<?> future = taskExecutorService.submit(runnable);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * Starts two-way audio with the same stage guard as playback. The camera is looked up by
     * cameraId and passed with weight to the talk manager; a missing camera or device, or a device
     * without V17 support, ends in STOP_STAGE and 114 with arg1 0. A successful startVoiceTalk
     * marks PLAYING_STAGE, sets the talking flag and sends 113; a BaseException sends 114 with the
     * error code and the message text in obj.
     */
    public synchronized void startVoiceTalkTask(final EZVoiceTalkManager voiceTalkMgr,final String cameraId,final int weight) {
        Runnable vtRun = new Runnable() {

            @Override
            public void run() {
                LogUtil.i(TAG,"Enter startVoiceTalkTask thread,  .this:"+EZRealPlayerHelper.this);
                // A null manager, or talk already starting or running, ends the task before any
                // state changes.
                if(voiceTalkMgr == null || voiceTalkMgr.getVoiceTalkStage() == PlayStage.PLAY_STAGE
                        || voiceTalkMgr.getVoiceTalkStage() == PlayStage.PLAYING_STAGE) {
                    return;
                }else {
                    voiceTalkMgr.setVoiceTalkStage(PlayStage.PLAY_STAGE);
                }
                LogUtil.infoLog(TAG, "startVoiceTalkTask: " + voiceTalkMgr + " Thread start!");

                if(voiceTalkMgr.getStopStatus()) {
                    voiceTalkMgr.setVoiceTalkStage(PlayStage.STOP_STAGE);
                    LogUtil.infoLog(TAG, "startVoiceTalkTask: " + voiceTalkMgr + " Thread exist!");
                    return;
                }

                CameraInfoEx cameraInfoEx = CameraManager.getInstance().getAddedCameraById(cameraId);
                // setCameraInfo runs even when the lookup returned null; the null check follows
                // it.
                voiceTalkMgr.setCameraInfo(cameraInfoEx, weight);
                DeviceInfoEx deviceInfoEx = voiceTalkMgr.getDeviceInfoEx();

                if(cameraInfoEx == null || deviceInfoEx==null || !deviceInfoEx.isSupportV17()){
                    voiceTalkMgr.setVoiceTalkStage(PlayStage.STOP_STAGE);
                    LogUtil.i(TAG,"Enter startVoiceTalkTask thread, send MSG_REALPLAY_VOICETALK_FAIL(114) .this:"+EZRealPlayerHelper.this);
                    sendMessage(voiceTalkMgr.getHandler(), 114, 0);
                }else{
                    voiceTalkMgr.getPlayTimeInfo().setPlayStartTime();
                    try {
                        voiceTalkMgr.startVoiceTalk();
                        voiceTalkMgr.setVoiceTalkStage(PlayStage.PLAYING_STAGE);
                        stageController.setIsTalking(true);
                        LogUtil.i(TAG,"Enter startVoiceTalkTask thread, send MSG_REALPLAY_VOICETALK_SUCCESS(113) .this:"+EZRealPlayerHelper.this);
                        sendMessage(voiceTalkMgr.getHandler(), 113, 0);
                    } catch (BaseException e) {
                        voiceTalkMgr.setVoiceTalkStage(PlayStage.STOP_STAGE);
                        LogUtil.i(TAG,"Enter startVoiceTalkTask thread, failed. send MSG_REALPLAY_VOICETALK_FAIL(114) .this:"+EZRealPlayerHelper.this);
                        sendMessage(voiceTalkMgr.getHandler(), 114, e.getErrorCode(),e.getMessage());
                    }
                }
            }
        };

        Future<?> future = taskExecutorService.submit(vtRun);
        LogUtil.infoLog(TAG, "startVoiceTalkTask executorService.submit ret:" + future);
    }

    /**
     * Sets the stop and talk flags right away on the caller's thread; the queued task then waits
     * out PLAY_STAGE in 500 ms steps, skips if another stop holds EXIT_STAGE, stops all talk, and
     * ends in STOP_STAGE with message 115.
     */
    public synchronized void stopVoiceTalkTask(final EZVoiceTalkManager voiceTalkMgr) {
        LogUtil.i(TAG,"Enter stopVoiceTalkTask,  .this:"+this);
        if(voiceTalkMgr != null ) {
            voiceTalkMgr.setStopStatus(true);
            voiceTalkMgr.setVoiceTalkStatus(false);
        }
        Runnable task = new Runnable() {

            @Override
            public void run() {
                if(voiceTalkMgr==null)
                    return;
                LogUtil.infoLog(TAG, "stopVoiceTalkTask: " + voiceTalkMgr + " Thread start!");

                while(voiceTalkMgr.getVoiceTalkStage() == PlayStage.PLAY_STAGE) {
                    LogUtil.infoLog(TAG, "stopVoiceTalkTask: " + voiceTalkMgr + " waiting");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // A stop already in EXIT_STAGE is tearing down, so this task leaves without
                // sending a message.
                if(voiceTalkMgr.getVoiceTalkStage() == PlayStage.EXIT_STAGE) {
                    LogUtil.infoLog(TAG, "stopVoiceTalkTask: alreadly stop" + voiceTalkMgr + " Thread exist!");
                    return;
                }

                voiceTalkMgr.setVoiceTalkStage(PlayStage.EXIT_STAGE);

                try{
                    LogUtil.i(TAG,"stopVoiceTalkTask thread, begin stop .this:"+EZRealPlayerHelper.this);
                    voiceTalkMgr.stopAllTalk();
                    // The talking flag is cleared only when stopAllTalk returns normally.
                    stageController.setIsTalking(false);
                }catch(Exception e)
                {
                    e.printStackTrace();
                }

                voiceTalkMgr.setVoiceTalkStage(PlayStage.STOP_STAGE);
                sendMessage(voiceTalkMgr.getHandler(), 115, 0);
                LogUtil.infoLog(TAG, "stopVoiceTalkTask: " + voiceTalkMgr + " Thread exist!");
            }
        };

        Future<?> future = taskExecutorService.submit(task);
        LogUtil.infoLog(TAG, "stopVoiceTalkTask executorService.submit ret:" + future);
    }

    /**
     * Plays a URL on the demo player, captured when the task is queued. Before waiting for the
     * surface it asks the server whether the URL has sound; a failure there is printed and the
     * sound status stays 0. Message 125 carries that status, then startPlay runs; only
     * RtspClientException is handled, giving STOP_STAGE, state 6 and 103 with error code and retry
     * count.
     */
    public void startDemoRealPlayTask(final String playUrl) {
        final EZDemoRealPlayer realPlayer = demoRealPlayer;
        Runnable task = new Runnable() {

            @Override
            public void run() {
                // Claims PLAY_STAGE so a repeated start or a waiting stop task sees the start in
                // progress.
                if(realPlayer == null || realPlayer.getRealPlayStage()==PlayStage.PLAY_STAGE
                        || realPlayer.getRealPlayStage() == PlayStage.PLAYING_STAGE) {
                    return;
                } else {
                    realPlayer.setRealPlayStage(PlayStage.PLAY_STAGE);
                }
                LogUtil.infoLog(TAG, "startDemoRealPlayTask: " + realPlayer + " Thread start!");

                if(realPlayer.getStopStatus()) {
                    realPlayer.setRealPlayStage(PlayStage.STOP_STAGE);
                    LogUtil.infoLog(TAG, "startDemoRealPlayTask: " + realPlayer + " stop stage 1 Thread exist!");
                    return;
                }

                int soundStatus = 0;
                try {
                    soundStatus = getPlayUrlSoundStatus(playUrl);
                    realPlayer.setSoundStatus(soundStatus);
                } catch (BaseException e) {
                    e.printStackTrace();
                }

                // Waits on dataConsumer's surface while checking the player's own stop status,
                // which stopDemoRealPlayTask raises.
                while(dataConsumer.getPlaySurface() == null && !realPlayer.getStopStatus()){
                    LogUtil.warnLog(TAG, "watting for surfaceview not create,status:" + realPlayer.getStopStatus());
                    SystemClock.sleep(50);
                }

                if (realPlayer.getStopStatus()) {
                    realPlayer.setRealPlayStage(PlayStage.STOP_STAGE);
                    LogUtil.infoLog(TAG, "startDemoRealPlayTask: " + realPlayer + " stop stage 2 Thread exist!");
                    return;
                }

                // arg1 carries the sound status found above, 0 when the lookup failed.
                sendMessage(realPlayer.getHandler(), 125, soundStatus, 0);
                realPlayer.getPlayTimeInfo().setPlayStartTime();
                LogUtil.infoLog(TAG, "startDemoRealPlayTask: " + realPlayer + " start play!");
                try
                {
                    realPlayer.startPlay(playUrl);
                    realPlayer.setRealPlayStage(PlayStage.PLAYING_STAGE);
                    stageController.setState(4);
                    sendMessage(realPlayer.getHandler(), 127, 0, 0);
                    LogUtil.infoLog(TAG, "startDemoRealPlayTask: " + realPlayer + " Thread exist success!");
                } catch (RtspClientException e)
                {
                    e.printStackTrace();
                    realPlayer.setRealPlayStage(PlayStage.STOP_STAGE);
                    stageController.setState(6);
                    sendMessage(realPlayer.getHandler(), 103, e.getErrorCode(), e.getRetryCount());
                    LogUtil.infoLog(TAG, "startDemoRealPlayTask: " + realPlayer + " Thread exist with exception!");
                } finally {
                    // Runs for success and RTSP failure alike, copying entries 2, 3 and 5 of the
                    // timing array as updatePlayTimeInfo does for play type 3.
                    PlayTimeInfo playTimeInfo = realPlayer.getPlayTimeInfo();
                    long [] rtspTime = realPlayer.getRtspTimes();
                    playTimeInfo.setDescribeTime(rtspTime[2]);
                    playTimeInfo.setSetupTime(rtspTime[3]);
                    playTimeInfo.setPlayTime(rtspTime[5]);
                }
            }
        };

        Future<?> future = taskExecutorService.submit(task);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * Mirrors stopRealPlayTask for the demo player: surface, stop status and handler change at
     * once, and the queued part waits out PLAY_STAGE, uses EXIT_STAGE to skip a second stop, and
     * ends in STOP_STAGE and message 133. With no demo player the task returns without sending
     * anything.
     */
    public void stopDemoRealPlayTask(){
        final EZDemoRealPlayer realPlayer = demoRealPlayer;
        if (realPlayer != null) {
            realPlayer.setPlaySurface(null);
            realPlayer.setStopStatus(true);
            realPlayer.setHandler(null);
        }

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (realPlayer == null) {
                    return;
                }
                LogUtil.infoLog(TAG, "stopDemoRealPlayTask: " + realPlayer + " Thread start!");
                while(realPlayer.getRealPlayStage() == PlayStage.PLAY_STAGE) {
                    LogUtil.infoLog(TAG, "stopDemoRealPlayTask: " + realPlayer + " waiting");
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                if(realPlayer.getRealPlayStage() == PlayStage.EXIT_STAGE) {
                    LogUtil.infoLog(TAG, "stopDemoRealPlayTask: " + realPlayer + " Thread exist!");
                    return;
                }

                realPlayer.setRealPlayStage(PlayStage.EXIT_STAGE);
                LogUtil.infoLog(TAG, "stopDemoRealPlayTask: " + realPlayer + " stop play!");
                try{
                    realPlayer.stopPlay();
                }catch(Exception e)
                {
                    e.printStackTrace();
                }

                // State 6 and STOP_STAGE are set even when stopPlay threw.
                stageController.setState(6);
                realPlayer.setRealPlayStage(PlayStage.STOP_STAGE);

                sendMessage(realPlayer.getHandler(), 133, 0, 0);
                LogUtil.infoLog(TAG, "stopDemoRealPlayTask: " + realPlayer + " Thread exist!");
            }
        };

        Future<?> future = taskExecutorService.submit(runnable);
        LogUtil.infoLog(TAG, "stopDemoRealPlayTask executorService.submit ret:" + future);
    }

    /**
     * Default speed 3.
     */
    public void setPtzCommand(EZRealPlayerManager mgr, Handler handler, int command, boolean start){
        setPtzCommand(mgr, handler, command, 3, start);
    }

    /**
     * A hold-to-move command: start=true raises ptzRunning[command] and queues a worker that sends
     * START, polls the flag every 200 ms, and sends STOP once it drops; start=false only lowers
     * the flag and returns. command indexes the 7-element flag array, so it must be 0 to 6.
     * Because cmdExecutorService has one thread, a second held command waits until the first is
     * released.
     */
    public void setPtzCommand(final EZRealPlayerManager mgr, final Handler handler, final int command, final int speed, final boolean start){
        if(!start){
            synchronized (ptzRunning) {
                ptzRunning[command] = start;
            }
            return;
        } else {
            synchronized (ptzRunning) {
                ptzRunning[command] = true;
            }
        }
        LogUtil.infoLog(TAG, "setPtzCommand=" + command + ", speed=" + speed + ", value=" + start);

        Runnable cmdRunnable = new Runnable() {
            @Override
            public void run() {
                // If the flag was lowered before the worker got the thread, neither START nor STOP
                // is sent.
                if(!isPtzRunning(command)) {
                    return;
                }
                ptzMove(mgr, handler, command, "START", speed);

                // keep moving until the command is released
                while(isPtzRunning(command)){
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                ptzMove(mgr, handler, command, "STOP", speed);
            }
        };

        Future<?> future = cmdExecutorService.submit(cmdRunnable);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * Reads under the array's lock so a flag written by setPtzCommand on another thread is seen by
     * the worker.
     */
    private boolean isPtzRunning(int command) {
        synchronized (ptzRunning) {
            return ptzRunning[command];
        }
    }

    /**
     * Sends command 4 with action CENTER, which ptzControl routes to displayCtrl, not ptzCtrl.
     */
    public void setPtzFlip(final EZRealPlayerManager mgr, final Handler handler) {
        Runnable cmdRunnable = new Runnable() {
            @Override
            public void run() {
                ptzMove(mgr, handler, 4, "CENTER", 0);
            }
        };

        Future<?> future = cmdExecutorService.submit(cmdRunnable);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * Moves to preset index using command 9, which getCasCommand maps to GOTO_PRESET.
     */
    public void gotoPtzPreset(final EZRealPlayerManager mgr, final Handler handler, final int index) {
        Runnable cmdRunnable = new Runnable() {
            @Override
            public void run() {
                ptzPreset(mgr, handler, 9, index);
            }
        };

        Future<?> future = cmdExecutorService.submit(cmdRunnable);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * Maps command codes to CAS command names; 4 has none because ptzControl sends it through
     * displayCtrl, and unknown codes give an empty string.
     */
    static public String getCasCommand(int command) {
        String szCommand = "";
        switch(command) {
            case 0:
                szCommand= "UP";
                break;
            case 1:
                szCommand = "DOWN";
                break;
            case 2:
                szCommand = "LEFT";
                break;
            case 3:
                szCommand = "RIGHT";
                break;
            case 5:
                szCommand = "ZOOMIN";
                break;
            case 6:
                szCommand = "ZOOMOUT";
                break;
            case 7:
                szCommand = "SET_PRESET";
                break;
            case 8:
                szCommand = "CLE_PRESET";
                break;
            case 9:
                szCommand = "GOTO_PRESET";
                break;
            default:
                szCommand = "";
                break;
        }
        return szCommand;
    }

    /**
     * Movement passes preset index 0; ptzPreset below passes a null action and speed 0.
     */
    final void ptzMove(EZRealPlayerManager mgr, Handler handler,int command, String option, int speed){
        ptzControl(mgr, handler, command, option, speed, 0);
    }

    final void ptzPreset(EZRealPlayerManager mgr, Handler handler, int command, int index){
        ptzControl(mgr, handler, command, null, 0, index);
    }

    /**
     * Sends one PTZ or display command, with up to four attempts. Each attempt first makes sure
     * the device has an operation code and key, fetching them from the CAS server up to three
     * times; if they are still missing, 124 is sent with the last fetch error and the command. It
     * then picks the CAS server or the device's local address, sends the command and returns on
     * success without a message. A result of 380042 or 380003 clears the cached code and key so
     * the next attempt fetches them again; other errors just retry. After the fourth failure 124
     * is sent with the error code in arg1 and the command in arg2.
     */
    private void ptzControl(EZRealPlayerManager realMgr, Handler handler, int command, String szAction, int iSpeed, int iPresetIndex) {
        LogUtil.infoLog(TAG, "ptzControl:command=" + command +
                ", szAction=" + szAction + ", speed=" + iSpeed + ", presetIndex=" + iPresetIndex);
        DeviceInfoEx deviceInfoEx = realMgr.getDeviceInfoEx();
        CameraInfoEx cameraInfoEx = realMgr.getCameraInfoEx();
        if (deviceInfoEx == null || cameraInfoEx == null || mCASClient == null) {
            return;
        }

        final String SessionID = LocalInfo.getInstance().getAccessToken();
        int iTime = 0;
        // iTime is 1 to 4 inside the loop: attempt 4 fails the iTime <= 3 check and reports
        // instead of continuing.
        while (iTime <= 3) {
            iTime++;
            // A fresh list and server info each attempt, so the local-address choice of a previous
            // attempt does not carry over.
            List<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();
            ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
            serverInfo.szServerIP = deviceInfoEx.getCasIp();
            serverInfo.nServerPort = deviceInfoEx.getCasPort();

            if (deviceInfoEx.getOperationCode() == null
                    || deviceInfoEx.getEncryptKey() == null) {
                boolean ret = false;
                int iErr = 0;
                for (int i = 0; i < 3; i++) {
                    ret = mCASClient.getDevOperationCodeEx(serverInfo,
                            SessionID, mHardwareCode, new String[]{deviceInfoEx.getDeviceID()},
                            1, devInfoList);
                    // Error codes are 380000 plus the CAS last error; a last error of 42 gives
                    // 380042.
                    iErr = 380000 + mCASClient.getLastError();
                    // The first entry of the returned list is cached on the device info, so later
                    // commands skip this fetch until the code is cleared below.
                    if (ret && devInfoList.size() > 0) {
                        deviceInfoEx.setOperationCode(devInfoList.get(0).szOperationCode);
                        deviceInfoEx.setEncryptKey(devInfoList.get(0).szKey);
                        deviceInfoEx.setEncryptType(devInfoList.get(0).enEncryptType);
                        break;
                    }
                }

                // Reached after three failed fetches; iErr holds the error of the last one.
                if (deviceInfoEx.getOperationCode() == null
                        || deviceInfoEx.getEncryptKey() == null) {
                    sendMessage(handler, 124,
                            iErr, command);
                    return;
                }
            }

            ST_DEV_INFO devInfo = new ST_DEV_INFO();
            devInfo.szDevSerial = deviceInfoEx.getDeviceID();
            devInfo.szOperationCode = deviceInfoEx.getOperationCode();
            devInfo.szKey = deviceInfoEx.getEncryptKey();

            boolean inCAS = true;
            // Model 1 always goes to the local IP and command port, model 0 only when getInLan()
            // is 1, and any other model stays on the CAS server; inCAS tells the client which one
            // it is talking to.
            int model = deviceInfoEx.getSupportPtzModel();
            if (Config.LOGGING) {
                LogUtil.debugLog("PTZ control info", "ability " + model +
                        "  inLan  " + deviceInfoEx.getInLan());
            }

            // send the command straight to the device on the local network where possible
            if (model == 1) {
                inCAS = false;
                serverInfo.szServerIP = deviceInfoEx.getLocalDeviceIp();
                serverInfo.nServerPort = deviceInfoEx.getLocalCmdPort();
            } else if (model == 0) {
                if (deviceInfoEx.getInLan() == 1) {
                    inCAS = false;
                    serverInfo.szServerIP = deviceInfoEx.getLocalDeviceIp();
                    serverInfo.nServerPort = deviceInfoEx.getLocalCmdPort();
                }
            }

            boolean bRes = false;
            switch(command) {
                // Command 4 goes through displayCtrl with the action as its command, for example
                // CENTER from setPtzFlip.
                case 4:
                    //displayCtrl
                    ST_DISPLAY_INFO displayInfo = new ST_DISPLAY_INFO();
                    displayInfo.szCommand = szAction;
                    displayInfo.iChannel = cameraInfoEx.getChannelNo();
                    displayInfo.szRes = "";
                    bRes= mCASClient.displayCtrl(SessionID,
                            serverInfo, devInfo, displayInfo, inCAS);
                    break;
                default:
                    //ptz_ctrl
                    ST_PTZ_INFO ptzInfo = new ST_PTZ_INFO();
                    ptzInfo.szCommand = getCasCommand(command);
                    ptzInfo.iChannel = cameraInfoEx.getChannelNo();
                    ptzInfo.szAction = szAction;
                    ptzInfo.iSpeed = iSpeed;
                    ptzInfo.iPresetIndex = iPresetIndex;
                    bRes = mCASClient.ptzCtrl(SessionID, serverInfo,
                            devInfo, ptzInfo, inCAS);
            }

            // Read right after the call; on success it is ignored.
            int iErrorCode = 380000 + mCASClient.getLastError();

            if (bRes) {
                return;
            }

            if (iErrorCode != 380042 && iErrorCode != 380003) {
                if (iTime <= 3) {
                    continue;
                }

                sendMessage(handler, 124,
                        iErrorCode, command);
                return;
            }
            else {
                // These two codes drop the cached code and key, so the next attempt goes back
                // through getDevOperationCodeEx.
                deviceInfoEx.setOperationCode(null);
                deviceInfoEx.setEncryptKey(null);

                if (iTime <= 3) {
                    continue;
                }

                sendMessage(handler, 124, iErrorCode, command);
                return;
            }
        }
    }

    /**
     * Queues a preset command on the single command thread; command is passed through, so codes 7,
     * 8 or 9 choose set, clear or go to via getCasCommand.
     */
    public void setPresetCommand(final EZRealPlayerManager mgr, final Handler handler,
                                 final int command, final int index){
        Runnable setting = new Runnable() {
            @Override
            public void run() {
                ptzPreset(mgr, handler, command, index);
            }
        };

        Future<?> future = cmdExecutorService.submit(setting);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * Queues sendSwitchCommand on the command thread, so it runs after any PTZ command already
     * queued.
     */
    public void switchOperateTask(final EZRealPlayerManager mgr, final Handler handler, final int method, final int value){
        Runnable settingt = new Runnable() {
            @Override
            public void run() {
                sendSwitchCommand(mgr, handler, method, value);
            }
        };

        Future<?> future = cmdExecutorService.submit(settingt);
        LogUtil.infoLog(TAG, "executorService.submit ret:" + future);
    }

    /**
     * Same retry scheme as ptzControl, up to four attempts with a cached operation code and key,
     * but reports both outcomes: 129 on success and 130 on failure, each with the error code in
     * arg1 and the requested value in arg2.
     */
    final void sendSwitchCommand(EZRealPlayerManager realMgr,  Handler handler, int method, int value) {
        DeviceInfoEx deviceInfoEx= realMgr.getDeviceInfoEx();
        CameraInfoEx cameraInfoEx = realMgr.getCameraInfoEx();
        if (deviceInfoEx == null || cameraInfoEx == null || mCASClient == null) {
            return;
        }

        final String sessinID = LocalInfo.getInstance().getAccessToken();
        int _itime = 0;

        while (_itime <= 3) {
            _itime++;
            List<ST_DEV_INFO> devInfoList = new ArrayList<ST_DEV_INFO>();

            ST_SERVER_INFO serverInfo = new ST_SERVER_INFO();
            serverInfo.szServerIP = deviceInfoEx.getCasIp();
            serverInfo.nServerPort = deviceInfoEx.getCasPort();

            if (deviceInfoEx.getOperationCode() == null
                    || deviceInfoEx.getEncryptKey() == null) {
                boolean _b = false;
                int _ierr = 0;
                for (int i = 0; i < 3; i++) {
                    _b = mCASClient.getDevOperationCodeEx(serverInfo,
                            sessinID, mHardwareCode, new String[]{deviceInfoEx.getDeviceID()},
                            1, devInfoList);
                    _ierr = 380000 + mCASClient.getLastError();
                    if (_b && devInfoList.size() > 0) {
                        deviceInfoEx.setOperationCode(devInfoList.get(0).szOperationCode);
                        deviceInfoEx.setEncryptKey(devInfoList.get(0).szKey);
                        deviceInfoEx.setEncryptType(devInfoList.get(0).enEncryptType);
                        break;
                    }
                }

                if (deviceInfoEx.getOperationCode() == null
                        || deviceInfoEx.getEncryptKey() == null) {
                    sendMessage(handler, 130, _ierr, value);
                    return;
                }
            }

            ST_DEV_INFO devinfo = new ST_DEV_INFO();
            devinfo.szDevSerial = deviceInfoEx.getDeviceID();
            devinfo.szOperationCode = deviceInfoEx.getOperationCode();
            devinfo.szKey = deviceInfoEx.getEncryptKey();

            // true when the device is on the local network: the command then goes to it directly
            boolean _binCAS = false;
            if (deviceInfoEx.getInLan() == 1) {
                _binCAS = true;
            }

            if (_binCAS) {
                serverInfo.szServerIP = deviceInfoEx.getLocalDeviceIp();
                serverInfo.nServerPort = deviceInfoEx.getLocalCmdPort();
            }

            // The last argument is the inverse of _binCAS, so it is false whenever the local
            // address was chosen above.
            boolean bRes = mCASClient.setSwitchEnable(sessinID, serverInfo,
                    devinfo, cameraInfoEx.getChannelNo(), method, value, !_binCAS);

            int iErrorCode = 380000 + mCASClient.getLastError();
            if (bRes) {
                sendMessage(handler, 129, iErrorCode, value);
                return;
            }

            if (iErrorCode != 380042&&iErrorCode!=380003) {
                if (_itime <= 3) {
                    continue;
                } else {
                    sendMessage(handler, 130, iErrorCode, value);
                    return;
                }
            } else {
                deviceInfoEx.setOperationCode(null);
                deviceInfoEx.setEncryptKey(null);
                if (_itime <= 3) {
                    continue;
                } else {
                    sendMessage(handler, 130, iErrorCode, value);
                    return;
                }
            }
        }
    }

    /**
     * shutdown lets tasks already queued on the task pool finish, but later submits to it are
     * rejected; the command executor, by contrast, is replaced rather than left shut.
     */
    public void shutDownExecutorService(){
        if(taskExecutorService!=null && !taskExecutorService.isShutdown()) {
            taskExecutorService.shutdown();
        }

        shutDownCmdExecutorService();
    }

    /**
     * Lowering every flag first lets a running PTZ hold loop leave its wait and send STOP, since
     * shutdown still lets running and queued tasks finish. A fresh single-thread executor is then
     * created, so commands can still be queued after this call.
     */
    public void shutDownCmdExecutorService(){
        synchronized (ptzRunning) {
            Arrays.fill(ptzRunning, false);
        }
        if(cmdExecutorService != null) {
            if(!cmdExecutorService.isShutdown()) {
                cmdExecutorService.shutdown();
            }
            cmdExecutorService = null;
        }
        cmdExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Posts the play URL as the playUrl form field and reads result.data.isOpenSound from the
     * reply. The parser returns null when paserCode rejects the reply, and a missing field reads
     * as 0 through optInt, so both cases give 0.
     */
    public int getPlayUrlSoundStatus(final String playUrl) throws BaseException{
    	RestfulUtils ru = RestfulUtils.getInstance();
    	BaseInfo info = new BaseInfo(){
    		@HttpParam(name="playUrl")
    		private String url = playUrl;
    	};

        Object result = ru.post(info, "/api/squareDemo/isOpenSound", new ApiResponse() {
            @Override
            public Object paser(String arg0) throws BaseException, JSONException {

                if(paserCode(arg0)){
                    JSONObject j = new JSONObject(arg0);
                    JSONObject result = j.getJSONObject("result");
                    JSONObject data = result.getJSONObject("data");
                    int isOpenSound = data.optInt("isOpenSound");
                    return isOpenSound;
                }
                return null;
            }
        });
        return result == null ? 0 : (Integer) result;
    }

    /**
     * All three overloads drop the message when the handler is null, which is how cleared handlers
     * silence finished tasks; messages come from Message.obtain's pool.
     */
    public void sendMessage(Handler handler, int what, int status) {
        if (handler != null) {
            android.os.Message message = android.os.Message.obtain();
            message.what = what;
            message.arg1 = status;

            handler.sendMessage(message);
        }
    }

    public void sendMessage(Handler handler, int what, int status, Object object) {
        if (handler != null) {
            android.os.Message message = android.os.Message.obtain();
            message.what = what;
            message.arg1 = status;
            message.obj  = object;

            handler.sendMessage(message);
        }
    }

    public void sendMessage(Handler handler, int what, int status, int status1) {
        if (handler != null) {
            android.os.Message message = android.os.Message.obtain();
            message.what = what;
            message.arg1 = status;
            message.arg2 = status1;

            handler.sendMessage(message);
        }
    }

    /**
     * Only a showing dialog is dismissed; any exception from dismiss is ignored.
     */
    private void dismissDialog(AlertDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

}
