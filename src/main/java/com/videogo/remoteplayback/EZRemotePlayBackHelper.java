/*
 * Drives remote playback of one recording, either a cloud file or a device-side file, for an
 * EZRemotePlayBackManager. Public methods run on the caller's thread: they record which file is
 * playing, check the device or cloud password, and hand the slow player work to Runnable tasks on
 * a fixed thread pool. The tasks and the manager share a PlayState value that gates each step.
 * Progress and errors go back as numbered Message codes to the manager's Handler. A failed
 * password check opens a dialog whose OK button replays the same file with the typed password.
 * setMPParameters and setPBMgr must be called before any start, seek or pause call, since those
 * dereference the communicator and manager they store.
 */
package com.videogo.remoteplayback;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.videogo.camera.CameraInfoEx;
import com.videogo.camera.CameraManager;
import com.videogo.common.PlayTimeInfo;
import com.videogo.constant.Constant;
import com.videogo.device.DeviceInfoEx;
import com.videogo.device.DeviceManager;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.openapi.EZMPParameter;
import com.videogo.openapi.EZMediaCommunicator;
import com.videogo.openapi.EZMediaPlayer;
import com.videogo.util.DevPwdUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.LogUtil;
import com.videogo.util.MD5Util;
import com.videogo.util.Utils;
import com.videogo.widget.CustomRect;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

//负责回放功能的逻辑
public class EZRemotePlayBackHelper
{

    private static final String TAG = "EZRemotePlayBackHelper";
    private static EZRemotePlayBackHelper instance = null;

    /**
     * Stage of the manager's player, read and written by the tasks below. Start tasks move it to
     * PLAY_STAGE, then to PLAYING_STAGE or STOP_STAGE. Stop and seek go through EXIT_STAGE to
     * STOP_STAGE. Pause moves PLAYING_STAGE to PAUSED_STAGE, and resume moves it back.
     */
    public enum PlayState
    {
        PLAY_STAGE, PLAYING_STAGE, STOP_STAGE, PAUSED_STAGE, EXIT_STAGE,
    }


    /**
     * Pool of Constant.CPU_NUMS * (Constant.POOL_SIZE + 1) threads. Every start, stop, pause,
     * resume, record and seek task is submitted here, so tasks can run on separate threads at
     * once. They coordinate through the manager's PlayState and abort flag, not through the order
     * in which they were submitted.
     */
    private final ExecutorService executorService;

    private Application application = null;

    /**
     * Supplies the directory that RecordTask passes to startRecord.
     */
    LocalInfo localInfo = null;

    private RemoteFileSearch remoteFileSearch = null;

    /**
     * Holds the one open password dialog. showPasswordDialog dismisses the previous dialog before
     * it builds a new one. handleCameraLookup treats a non-null value as meaning the dialog is
     * still open.
     */
    AlertDialog passwordDialog = null;

    /**
     * Both fields are filled together by setMPParameters. The communicator supplies the camera
     * info, device info and camera ID that each start call reads.
     */
    private EZMediaCommunicator mCommunicator = null;
    private EZMPParameter mMPParameters = null;

    private EZRemotePlayBackManager playBackManager = null;

    /**
     * Receives the numeric states 3, 4 and 6 from this class. seekPlayback acts only when it reads
     * back 4, which the start tasks set after newStartPlay succeeds.
     */
    EZMediaPlayer.MediaPlayStateController playStateController = null;

    /**
     * The file now playing. Each start sets one of cloudFile and deviceFile and clears the other,
     * and stop clears both. The OK listener and SeekTask read these fields to replay the file, and
     * seekPlayback returns false when both are null.
     */
    CloudFileEx cloudFile = null;
    RemoteFileInfo deviceFile = null;
    /**
     * Stored only so that replays from the OK listener and SeekTask can pass it back into
     * startRemotePlayBackTask.
     */
    Calendar playTime = null;


    public EZRemotePlayBackHelper(
            Application context,
            EZMediaPlayer.MediaPlayStateController playStateController
    )
    {
        this.application = context;
        this.executorService = Executors.newFixedThreadPool(Constant.CPU_NUMS * (Constant.POOL_SIZE+1));
        localInfo = LocalInfo.getInstance();
        this.playStateController = playStateController;
    }


    public EZRemotePlayBackHelper setMPParameters(EZMPParameter mpParameters)
    {
        // mpParameters must be non-null, because its communicator is read at once. The method
        // returns this so calls can be chained.
        mMPParameters = mpParameters;
        mCommunicator = mMPParameters.mEZCommunicator;
        return this;
    }



    public void setPBMgr(EZRemotePlayBackManager remotePlayBackManager)
    {
        // The start, pause, resume, record, stop-record and capture calls dereference this manager
        // without a null check, so it must be set before any of them.
        this.playBackManager = remotePlayBackManager;
    }

    //播放回放cloud文件
    public synchronized int startRemotePlayBackTask(final CloudFileEx cloudFile,
                                                    final Calendar playTime,
                                                    final String strAuthPwd)
    {
        // The file and play time are stored before the password check. If the check fails, the
        // dialog's OK button can then replay this same file.
        this.cloudFile = cloudFile;
        this.deviceFile = null;
        this.playTime = playTime;

        // Copying the field into a local lets the tasks built below keep this manager even if
        // setPBMgr swaps the field later.
        final EZRemotePlayBackManager manager = playBackManager; //save

        CameraInfoEx cameraInfoEx = mCommunicator.getCameraInfoEx();
        manager.setCameraInoEx(cameraInfoEx);

        final RemotePlayBackFile remotePlaybackFile = new RemotePlayBackFile();
        // Cloud times arrive as 14-digit strings and are converted to Calendar, the form the
        // manager's RemotePlayBackFile takes.
        remotePlaybackFile.setStartTime(Utils.convert14Calender(cloudFile.getStartTime()));
        remotePlaybackFile.setStopTime(Utils.convert14Calender(cloudFile.getStopTime()));
        remotePlaybackFile.setRemoteFileInfo(null);
        remotePlaybackFile.setCloudFile(cloudFile);
        manager.setRemotePlayBackFile(remotePlaybackFile);

        LogUtil.i(TAG, "startRemotePlayBackTask, CloudFileEx: " + cloudFile.toString() + " .this:" + this);

        DeviceInfoEx deviceInfoEx= mCommunicator.getDeviceInfoEx();
        //检查密码
        if(!verifyPassword(manager, remotePlaybackFile, strAuthPwd, deviceInfoEx))
        {
            // verifyPassword has already posted message 209. The dialog opens and the method still
            // returns 0. Playback begins only if the user submits a password through OK, which
            // calls back into this method with that password.
            showPasswordDialog(
                    application,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    manager, mCommunicator.getCameraID(),
                    remotePlaybackFile.getStartTime(),
                    remotePlaybackFile.getStopTime(),
                    0, 0, 0);
            return 0;

        }

        LogUtil.i(TAG, "startRemotePlayBackTask, password check pass, begin thread .this:" + this);
        // Sets controller state 3 on the caller's thread before the task runs. The task later
        // replaces it with 4 on success or 6 on failure.
        playStateController.setState(3);
        //后台线程开始回放
        Runnable mStartPlayThread = new CloudFileStartTask(this, manager);

        // The return value does not wait for the result. The outcome reaches the manager's handler
        // as message 219 on success or 206 with an error code.
        Future<?> future = executorService.submit(mStartPlayThread);

        LogUtil.infoLog(TAG, "mStartPlayThread executorService.submit ret:" + future + " .this:" + this);
        return 0;
    }

    //播放回放设备端文件
    public synchronized int startRemotePlayBackTask(final RemoteFileInfo deviceFile,
                                                    final Calendar playTime,
                                                    final String strAuthPwd)
    {
        // Device-file variant of the start above. It follows the same sequence, except that the
        // times are already Calendar values and no controller state is set before the task is
        // submitted.
        this.deviceFile = deviceFile;
        this.cloudFile = null;
        this.playTime = playTime;

        final EZRemotePlayBackManager manager = playBackManager; //save

        CameraInfoEx cameraInfoEx = mCommunicator.getCameraInfoEx();
        manager.setCameraInoEx(cameraInfoEx);

        final RemotePlayBackFile remotePlaybackFile = new RemotePlayBackFile();
        remotePlaybackFile.setStartTime(deviceFile.getStartTime());
        remotePlaybackFile.setStopTime(deviceFile.getStopTime());
        remotePlaybackFile.setRemoteFileInfo(deviceFile);
        remotePlaybackFile.setCloudFile(null);
        manager.setRemotePlayBackFile(remotePlaybackFile);

        DeviceInfoEx deviceInfoEx= mCommunicator.getDeviceInfoEx();

        //检查密码
        if(!verifyPassword(manager, remotePlaybackFile, strAuthPwd, deviceInfoEx))
        {
            // On a failed check this variant also returns 0 without starting. A retry comes only
            // from the dialog's OK button.
            showPasswordDialog(
                    application,
                    WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                    manager, mCommunicator.getCameraID(),
                    remotePlaybackFile.getStartTime(),
                    remotePlaybackFile.getStopTime(),
                    0, 0, 0);
            return 0;

        }


        //后台线程开始回放
        Runnable mStartPlayThread = new DeviceFileStartTask(this, manager);

        // DeviceFileStartTask waits for the play surface and calls newStartPlay off the caller's
        // thread.
        Future<?> future = executorService.submit(mStartPlayThread);
        LogUtil.infoLog(TAG, "mStartPlayThread executorService.submit ret:" + future);
        return 0;
    }

    /**
     * Returns true when playback may start. On a mismatch it returns false and posts 209 to the
     * manager's handler. Device files are checked only when deviceInfoEx.getIsEncrypt() is 1, and
     * cloud files only when they carry a key checksum. Any other combination passes, including a
     * device file on an unencrypted device. A password passed in strAuthPwd always wins over the
     * one stored on deviceInfoEx.
     */
    private boolean verifyPassword(
            EZRemotePlayBackManager manager,
            RemotePlayBackFile remotePlaybackFile,
            String strAuthPwd,
            DeviceInfoEx deviceInfoEx
    )
    {
        if(remotePlaybackFile.getRemoteFileInfo() != null && deviceInfoEx.getIsEncrypt()==1){
            // A null strAuthPwd falls back to the stored device password. This is how replays from
            // SeekTask, which pass null, get through.
            String devPwd = (strAuthPwd == null) ? deviceInfoEx.getPassword() : strAuthPwd;

            // The device check is case-sensitive: getEncryptPwd() must equal MD5(MD5(devPwd))
            // exactly. An empty candidate fails before any hashing.
            if (TextUtils.isEmpty(devPwd) ||
                    !deviceInfoEx.getEncryptPwd().equals(
                            MD5Util.getMD5String(MD5Util.getMD5String(devPwd))
                    )) {
                sendObjectMessage(manager.getHandler(), 209, null);
                return false;
            }

            // A password that matches is written to deviceInfoEx and saved through DevPwdUtil.
            // Later calls with a null strAuthPwd then find it.
            deviceInfoEx.setPassword(devPwd);
            DevPwdUtil.savePwd(deviceInfoEx, devPwd);
            return true;
        }
        else if(remotePlaybackFile.getCloudFile() != null ){

            // A cloud file without a key checksum is not encrypted and needs no password.
            if(TextUtils.isEmpty(remotePlaybackFile.getCloudFile().getKeyChecksum())) {
                return true;
            }

            String pwd = null;
            //最外层的密码，优先级最高
            if(strAuthPwd != null)
            {
                pwd = strAuthPwd;
            }
            else
            {
                pwd = deviceInfoEx.getPassword();
            }

            // Both candidates are hashed the same way as the device password, MD5 applied twice.
            // The result is compared with the checksum ignoring case.
            String pwdMD5 = MD5Util.getMD5String(MD5Util.getMD5String(pwd));

            // The cloud safe-mode password is a second candidate, tried only when the first does
            // not match. For example, if strAuthPwd is null and the stored password's double MD5
            // differs from the checksum, but the safe-mode password's double MD5 equals it, the
            // second branch sets match.
            String safeModePwd = deviceInfoEx.getCloudSafeModePasswd();
            String safeModePwdMD5 = MD5Util.getMD5String(MD5Util.getMD5String(safeModePwd));


            String keyChecksum = remotePlaybackFile.getCloudFile().getKeyChecksum();

            boolean match = false;
            if(!TextUtils.isEmpty(pwd) && pwdMD5.equalsIgnoreCase(keyChecksum))
            {
                match = true;
                // If the matching password also matches the device's encrypted password and
                // differs from the stored one, it replaces the stored password. Otherwise, a
                // password that the caller typed is kept only as the cloud safe-mode password.
                if (deviceInfoEx.getEncryptPwd() != null
                        && !pwd.equalsIgnoreCase(deviceInfoEx.getPassword())
                        && deviceInfoEx.getEncryptPwd().equals(
                                MD5Util.getMD5String(MD5Util.getMD5String(pwd)))) {
                    deviceInfoEx.setPassword(pwd);
                    DevPwdUtil.savePwd(deviceInfoEx, pwd);
                }
                else if(strAuthPwd != null) {
                    // Kept so that a later replay with a null strAuthPwd can match through the
                    // safe-mode branch.
                    deviceInfoEx.setCloudSafeModePasswd(pwd);
                }
            }
            else if(!TextUtils.isEmpty(safeModePwd) && safeModePwdMD5.equalsIgnoreCase(keyChecksum))
            {
                match = true;

                // The safe-mode password is saved as the device password only when it also matches
                // the device's encrypted password.
                if (deviceInfoEx.getEncryptPwd() != null) {
                    if(deviceInfoEx.getEncryptPwd().equals(
                            MD5Util.getMD5String(MD5Util.getMD5String(safeModePwd)))) {
                        deviceInfoEx.setPassword(safeModePwd);
                        DevPwdUtil.savePwd(deviceInfoEx, safeModePwd);
                    }
                }
            }

            if(!match)
            {
                sendObjectMessage(manager.getHandler(), 209, null);
                return false;
            }

            return true;
        }

        // Reached when the file is a device file on an unencrypted device, or when the file is
        // neither a cloud file nor a device file.
        return true;
    }


    //显示密码输入框，密码错误重新输入
    private void showPasswordDialog(final Context context, int type,
                                    final EZRemotePlayBackManager manager,
                                    final String strCameraId,
                                    final Calendar startDate,
                                    final Calendar endDate,
                                    int titleId, int verifyCodeId, int VideoLevelId)
    {
        // Only one dialog is kept. The previous one is closed before the new view tree is built.
        dismissDialog(passwordDialog);
        passwordDialog = null;

        LinearLayout layout = new LinearLayout(context);
        layout.setId(1);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(lp);


        TextView textMessge = new TextView(context);
        textMessge.setId(2);
        LinearLayout.LayoutParams lpMessge = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpMessge.gravity = Gravity.CENTER_HORIZONTAL;
        lpMessge.leftMargin = Utils.dip2px(context, 10);
        lpMessge.rightMargin = Utils.dip2px(context, 10);
        textMessge.setGravity(Gravity.CENTER);
        textMessge.setTextColor(Color.rgb(255, 255, 255));
        textMessge.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        layout.addView(textMessge, lpMessge);


        final EditText inputPassword = new EditText(context);
        // Caps the typed password at 16 characters. The input type below masks the text.
        inputPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        LinearLayout.LayoutParams lpPawwsord = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpPawwsord.leftMargin = Utils.dip2px(context, 10);
        lpPawwsord.rightMargin = Utils.dip2px(context, 10);
        inputPassword.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        inputPassword.setSingleLine(true);
        inputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        layout.addView(inputPassword, lpPawwsord);

        TextView textAlert = new TextView(context);
        textAlert.setId(4);
        LinearLayout.LayoutParams lpAlert = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lpAlert.gravity = Gravity.CENTER_HORIZONTAL;
        lpAlert.leftMargin = Utils.dip2px(context, 10);
        lpAlert.rightMargin = Utils.dip2px(context, 10);
        textAlert.setGravity(Gravity.CENTER);
        textAlert.setTextColor(Color.rgb(255, 255, 255));
        textAlert.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        layout.addView(textAlert, lpAlert);


        AlertDialog.Builder ownBuilder = new AlertDialog.Builder(context);
        // A non-zero titleId is applied here, but the fixed title set further down replaces it,
        // because the builder keeps the last title given.
        if (titleId != 0) {
            ownBuilder.setTitle(titleId);
        }

        textMessge.setText("");
        textAlert.setText("您的视频已加密，请输入密码进行查看，初始密码为机身标签上的验证码，如果没有验证码，请输入ABCDEF（密码区分大小写）");


        ownBuilder.setTitle("请输入设备密码");
        ownBuilder.setView(layout);
        // The positive button carries the system cancel label and runs the camera lookup. The
        // negative button carries the OK label and submits the input. Both listeners receive
        // strCameraId, which they store in a field named password.
        ownBuilder.setPositiveButton(android.R.string.cancel, new PasswordCancelClickListener(this, manager, strCameraId));
        // Dismissing with Back or by touching outside goes down the same lookup path as the cancel
        // button.
        ownBuilder.setOnCancelListener(new PasswordCancelListener(this, manager, strCameraId));

        ownBuilder.setNegativeButton(android.R.string.ok, new PasswordOkClickListener(this, inputPassword, manager));

        passwordDialog = ownBuilder.create();
        // The keyboard starts hidden, and the window resizes when the keyboard opens so the input
        // stays visible.
        passwordDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE|
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // An Application context has no activity window, so the start methods pass
        // TYPE_SYSTEM_ALERT. A type of 0 keeps the dialog's default window type.
        if(type!= 0){
            passwordDialog.getWindow().setType(type);
        }

        passwordDialog.show();
      
    }


    /**
     * Posts the code in arg1. A null handler drops the message silently, which is what happens
     * once stopRemotePlayBackTask has cleared the manager's handler.
     */
    final void sendMessage(Handler handler, int messageType, int code) {
        if (null != handler) {
            Message msg = Message.obtain();
            msg.what = messageType;
            msg.arg1 = code;
            handler.sendMessage(msg);
        }
    }

    /**
     * Same as sendMessage, but carries an object in obj. RecordTask uses it for the recorded file
     * path.
     */
    final void sendObjectMessage(Handler handler, int messageType, Object object) {
        if (null != handler) {
            Message msg = Message.obtain();
            msg.what = messageType;
            msg.obj = object;
            handler.sendMessage(msg);
        }
    }


    //停止回放任务
    public synchronized void stopRemotePlayBackTask(){

        LogUtil.i(TAG, "Enter stopRemotePlayBackTask,  this:" + EZRemotePlayBackHelper.this);

        // This manager may be null here. The abort and handler steps are skipped then, but
        // StopTask is still submitted with it.
        final EZRemotePlayBackManager manager = playBackManager; //save


        // Clearing both files makes seekPlayback return false and stops the OK listener from
        // replaying.
        cloudFile = null;
        deviceFile = null;

        if (manager != null) {

            // Done first, so that messages a running task posts afterwards are dropped instead of
            // reaching the caller.
            manager.setHandler(null); //取消回调
          

            // Setting abort before the stop task is submitted lets a start task that is waiting
            // for the surface leave its loop. StopTask, which waits while the stage is PLAY_STAGE,
            // can then proceed.
            manager.setAbort();
            manager.setPlaySurface(null);
        }

        //后台线程停止回放
        Runnable mStopPlayThread = new StopTask(this, manager);

        // Returns before playback has actually stopped. StopTask does the stop on a pool thread.
        Future<?> future = executorService.submit(mStopPlayThread);
        LogUtil.infoLog(TAG, "mStopPlayThread executorService.submit ret:" + future);
    }


    //暂停回放
    public synchronized void pauseRemotePlayBackTask() {

        final EZRemotePlayBackManager manager = playBackManager; //save
        // Sound is closed at once on the caller's thread, even if PauseTask later finds the stage
        // is not PLAYING_STAGE and skips the pause.
        manager.closeSound();
        //后台线程暂停回放
        Runnable pauseTask = new PauseTask(this, manager);

        // PauseTask posts nothing on success, and posts 206 with the error code on failure.
        Future<?> future = executorService.submit(pauseTask);
        LogUtil.infoLog(TAG, "pauseTask executorService.submit ret:" + future);
    }

    public synchronized void resumeRemotePlayBackTask() {
        final EZRemotePlayBackManager manager = playBackManager; //save

        //后台线程恢复播放
        Runnable resumeTask = new ResumeTask(this, manager);

        // ResumeTask acts only from PAUSED_STAGE and posts 205 when the resume succeeds.
        Future<?> future = executorService.submit(resumeTask);
        LogUtil.infoLog(TAG, "resumeTask executorService.submit ret:" + future);
    }


    //开始录像任务
    public synchronized void startRecordTask(final Resources resources, final int enterType)
    {
        final EZRemotePlayBackManager manager = playBackManager; //save

        // enterType is passed to startRecord as its request code. The recorded file path comes
        // back as message 212, or an error code as 213.
        Runnable recordTask = new RecordTask(this, manager, resources, enterType);

        Future<?> future = executorService.submit(recordTask);
        LogUtil.infoLog(TAG, "startRecordTask executorService.submit ret:" + future);
    }

    public synchronized void stopRecordTask() {
        final EZRemotePlayBackManager manager = playBackManager; //save
        // Unlike the start, the stop runs synchronously on the caller's thread.
        manager.stopRecord();
    }

    //打开声音
    public synchronized void openSound() {
        // Sound toggling and getOSDTime do nothing or return null when no manager is set, instead
        // of throwing.
        if (null != playBackManager) {
            playBackManager.openSound();
        }
    }

    //关闭声音
    public synchronized void closeSound() {
        if (playBackManager != null) {
            playBackManager.closeSound();
        }
    }


    public synchronized byte[] capturePictureData() {
        EZRemotePlayBackManager manager = playBackManager; //save
        try {
            // Both InnerException and PlaySDKException are printed and turned into a null return,
            // so callers must check for null.
            return manager.capturePicture();
        } catch (InnerException e) {
            e.printStackTrace();
        } catch (PlaySDKException e) {
            e.printStackTrace();
        }
        return null;
    }

    //获取当前回放的时间
    public synchronized Calendar getOSDTime() {
        if (null != playBackManager) {
            return playBackManager.getOSDTime();
        } else {
            return null;
        }
    }


    /**
     * Called from the finally block of both start tasks, so the timing is recorded whether
     * newStartPlay succeeded or threw. Playback types 1, 2, 4, 5 and 6 stamp the request time. Any
     * other type leaves the timing untouched.
     */
    void updatePlayTimeInfo(EZRemotePlayBackManager manager) 
    {
        EZRemotePlayBack playBack = manager.getPlayBack();
        PlayTimeInfo playTimeInfo = playBack.getPlayTimeInfo();
       
        switch (playBack.getPlayBackType()) 
        {
            case 1:
                
                playTimeInfo.setRequestTime();
                
                break;
                
            case 2:

                playTimeInfo.setRequestTime();

                break;

            case 3: //RTSP录像回放

                // Copies entries 2, 3 and 5 of the RTSP timing array into the describe, setup and
                // play times. The array must hold at least six entries.
                long[] rtspTime = playBack.getRtspTimes();

                playTimeInfo.setDescribeTime(rtspTime[2]);
                playTimeInfo.setSetupTime(rtspTime[3]);
                playTimeInfo.setPlayTime(rtspTime[5]);
               
                break;

            case 4:

                playTimeInfo.setRequestTime();
                
                break;

            case 5:
                playTimeInfo.setRequestTime();
                break;

            case 6:
                playTimeInfo.setRequestTime();
                break;
            default:
                break;
        }
    }

    //设置播放区域
    public synchronized void setDisplayRegion(boolean bSub, CustomRect realRect, CustomRect curRegionRect)
            throws PlaySDKException, InnerException {
        // A missing manager makes this a no-op. Exceptions from the manager pass through to the
        // caller.
        if (null != playBackManager) {
            playBackManager.setDisplayRegion(bSub, realRect, curRegionRect);
        }
    }


 
    /**
     * Runs when the password dialog is cancelled. Every outcome posts message 206 to the manager's
     * handler, with code 400011 when the camera and its device are both found, and 400002
     * otherwise. It acts only while passwordDialog is set, and clears that field first, so a
     * second call does nothing.
     */
    final void handleCameraLookup(final EZRemotePlayBackManager manager, final String cameraId){
        if (passwordDialog != null) {
            dismissDialog(passwordDialog);
            passwordDialog = null;

            // The camera ID is parsed through Utils.getCameraId. An empty result skips the camera
            // lookup and reports 400002.
            final String uuid = Utils.getCameraId(cameraId);
            if (TextUtils.isEmpty(uuid)) {
                sendMessage(manager.getHandler(), 206, 400002);
            } else {
                // Local
                CameraInfoEx cameraInfoEx = CameraManager.getInstance().getAddedCameraById(uuid);
                if (cameraInfoEx == null) {
                    sendMessage(manager.getHandler(), 206, 400002);
                } else {
                    // The camera found locally replaces the camera info the manager got from the
                    // communicator at start.
                    manager.setCameraInoEx(cameraInfoEx);
                    //getDevice
                    boolean sucess = true;
                    DeviceInfoEx deviceInfo =null;
                    try {
                        // An InnerException is treated the same as a device that is not found.
                        deviceInfo = DeviceManager.getInstance().getDeviceInfoExById(cameraInfoEx.getDeviceID());
                    } catch (InnerException e) {
                        e.printStackTrace();
                        
                        deviceInfo = null;
                    }
                    if (null == deviceInfo) {
                        sucess = false;
                    }

                    if (sucess) {
                        sendMessage(manager.getHandler(), 206, 400011);
                    } else {
                        sendMessage(manager.getHandler(), 206, 400002);
                    }
                }
            }
        }
    }

    void dismissDialog(AlertDialog dialog){
        // Only a dialog that is still showing is dismissed. Any exception from dismiss is
        // swallowed, so a dialog whose window is already gone cannot break the caller.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            }
            catch (Exception exp)
            {

            }
        }
    }

    //暂停或恢复或停止任务退出；
    public synchronized boolean seekPlayback(Calendar seekTime){
        // Restarts the current file at seekTime. It returns false when no file is set or seekTime
        // lies outside the file's start and stop times. Otherwise it returns true, even when
        // nothing is submitted because the controller state is not 4.
        Calendar startPlayTime,  endPlayTime;
        if(cloudFile != null){
            startPlayTime = Utils.convert14Calender(cloudFile.getStartTime());
            endPlayTime = Utils.convert14Calender(cloudFile.getStopTime());
        }
        else if(deviceFile != null){
            startPlayTime = deviceFile.getStartTime();
            endPlayTime = deviceFile.getStopTime();
        }
        else{
            LogUtil.i(TAG, "seekPlayback, no play files, return:");
            return false;
        }

        // Both ends are inclusive. For a file from 10:00:00 to 10:30:00, a seek to 10:30:00 passes
        // and a seek to 10:30:01 fails.
        if (seekTime.compareTo(startPlayTime) < 0 || seekTime.compareTo(endPlayTime) > 0) {
            LogUtil.i(TAG, "seekPlayback, wrong seek pos: start:"+startPlayTime.getTime()
                     +" end:"+endPlayTime.getTime()+" seek:"+seekTime.getTime() + " .this:" + this);
            return false;
        }

        LogUtil.i(TAG, "seekPlayback. : seekTime:"+seekTime);

        final EZRemotePlayBackManager manager = playBackManager; //save

        // State 4 is the state the start tasks set after newStartPlay succeeds. Only then is a
        // stop-and-restart submitted.
        if(playStateController.getState() == 4 ) {
            LogUtil.i(TAG, "seekPlayback, now is playing, stop it first .this:" + this);

            //后台线程先停止再重新回放
            Runnable mStopPlayThread = new SeekTask(this, manager, seekTime);

            Future<?> future = executorService.submit(mStopPlayThread);
            LogUtil.infoLog(TAG, "mStopPlayThread executorService.submit ret:" + future);

        }else{
            // Any other state only logs, and the method still returns true.
            LogUtil.i(TAG, "seekPlayback. wrong state:"+playStateController.getStateString());
        }

        return true;
    }

    /**
     * Background half of the cloud start. It claims PLAY_STAGE, waits for the play surface, calls
     * newStartPlay, and reports the outcome through the controller state and the handler.
     */
    static class CloudFileStartTask implements Runnable {
        final EZRemotePlayBackHelper helper;
        private final EZRemotePlayBackManager manager;

        CloudFileStartTask(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager) {
            this.helper = helper;
            this.manager = manager;
        }

        @Override
        public void run() {
            // A start already in progress or playing makes this task return without change. This
            // keeps a repeated start from opening the player twice.
            if(this.manager.getCurrentState() != EZRemotePlayBackHelper.PlayState.PLAY_STAGE && this.manager.getCurrentState() != EZRemotePlayBackHelper.PlayState.PLAYING_STAGE) {
                // Setting PLAY_STAGE first makes a concurrent StopTask wait until this task has
                // finished starting or has aborted.
                this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.PLAY_STAGE);
                if(this.manager.isAbort()) {
                    this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
                    LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, return for abort .this:" + this.helper);
                }
                else {
                    // Message 214 goes out before the wait for the surface. Message 217 goes out
                    // once the surface exists.
                    this.helper.sendMessage(this.manager.getHandler(), 214, 0);
                    //等待播放用的SurfaceView创建
                    while(this.manager.getPlaySurface() == null && this.manager.isAbort() == false) {
                        LogUtil.warnLog("EZRemotePlayBackHelper", "watting for surfaceview not create,isAbort:" + this.manager.isAbort() + " .this:" + this.helper);
                        // Polls every 50 ms. There is no timeout: the loop ends only when a
                        // surface is set or stopRemotePlayBackTask sets abort.
                        SystemClock.sleep(50);
                    }

                    // Abort is checked again after the wait, because the loop can also end by
                    // abort. In that case the stage is left at STOP_STAGE and newStartPlay is
                    // never called.
                    if(this.manager.isAbort()) {
                        this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
                        LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, return for abort .this:" + this.helper);
                        return;
                    }
                    LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, got play surface .this:" + this.helper);
                    this.helper.sendMessage(this.manager.getHandler(), 217, 0);
                    // Stamped just before newStartPlay, so the timing covers only the player start
                    // and not the wait for the surface.
                    this.manager.getPlayBack().getPlayTimeInfo().setPlayStartTime();
                    try {
                        LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, newStartPlay .this:" + this.helper);
                        this.manager.newStartPlay(null, null);
                        LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, play succeed .this:" + this.helper);
                        // Success sets PLAYING_STAGE, controller state 4 (which seekPlayback
                        // requires) and message 219.
                        this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.PLAYING_STAGE);
                        this.helper.playStateController.setState(4);
                        this.helper.sendMessage(this.manager.getHandler(), 219, 0);
                    }
                    catch(BaseException e) {
                        e.printStackTrace();
                        // A failure returns the stage to STOP_STAGE, so a later start is accepted.
                        // It also sets controller state 6 and posts 206 with the exception's error
                        // code.
                        this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
                        this.helper.playStateController.setState(6);
                        this.helper.sendMessage(this.manager.getHandler(), 206, e.getErrorCode());
                    }
                    finally {
                        this.helper.updatePlayTimeInfo(this.manager);
                    }

                }

                return;
            }

            // Reached only when the stage was already PLAY_STAGE or PLAYING_STAGE.
            LogUtil.i("EZRemotePlayBackHelper", "startRemotePlayBackTask, in thread, return for wrong stage .this:" + this.helper);
        }
    }

    /**
     * Background half of the device-file start. It follows the same sequence and messages as
     * CloudFileStartTask, but logs nothing on abort and returns silently on a wrong stage.
     */
    static class DeviceFileStartTask implements Runnable {
        final EZRemotePlayBackHelper helper;
        private final EZRemotePlayBackManager manager;

        DeviceFileStartTask(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager) {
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

    static class PasswordCancelClickListener implements DialogInterface.OnClickListener {
        final EZRemotePlayBackHelper helper;
        private final EZRemotePlayBackManager manager;
        private final String password;

        PasswordCancelClickListener(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager, String password) {
            this.helper = helper;
            this.manager = manager;
            this.password = password;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The stored value is the camera ID handed to showPasswordDialog, even though the
            // field is named password.
            this.helper.handleCameraLookup(this.manager, this.password);
        }
    }

    static class PasswordCancelListener implements DialogInterface.OnCancelListener {
        final EZRemotePlayBackHelper helper;
        private final EZRemotePlayBackManager manager;
        private final String password;

        PasswordCancelListener(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager, String password) {
            this.helper = helper;
            this.manager = manager;
            this.password = password;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Back-key or outside-touch cancels reach the same lookup as the cancel button.
            this.helper.handleCameraLookup(this.manager, this.password);
        }
    }

    static class PasswordOkClickListener implements DialogInterface.OnClickListener {
        final EZRemotePlayBackHelper helper;
        private final EditText passwordInput;
        private final EZRemotePlayBackManager manager;

        PasswordOkClickListener(EZRemotePlayBackHelper helper, EditText passwordInput, EZRemotePlayBackManager manager) {
            this.helper = helper;
            this.passwordInput = passwordInput;
            this.manager = manager;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The dialog is cleared before the restart, because startRemotePlayBackTask may open a
            // fresh dialog if this password also fails.
            this.helper.dismissDialog(this.helper.passwordDialog);
            this.helper.passwordDialog = null;
            String password = this.passwordInput.getText().toString();
            // An empty entry does not retry. It posts 206 with code 400011, the same code
            // handleCameraLookup sends when it finds the device.
            if(!TextUtils.isEmpty(password)) {
                if(this.helper.cloudFile != null) {
                    // The typed password goes in as strAuthPwd, so verifyPassword tries it ahead
                    // of the stored password.
                    this.helper.startRemotePlayBackTask(this.helper.cloudFile, this.helper.playTime, password);
                }
                else if(this.helper.deviceFile != null) {
                    this.helper.startRemotePlayBackTask(this.helper.deviceFile, this.helper.playTime, password);
                }
            }
            else {
                this.helper.sendMessage(this.manager.getHandler(), 206, 400011);
            }
        }
    }

    static class StopTask implements Runnable {
        final EZRemotePlayBackHelper helper;
        private final EZRemotePlayBackManager manager;

        StopTask(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager) {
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
            // A start that failed or aborted has already left STOP_STAGE, and a second stop has
            // nothing to do.
            if(this.manager.getCurrentState() == EZRemotePlayBackHelper.PlayState.EXIT_STAGE || this.manager.getCurrentState() == EZRemotePlayBackHelper.PlayState.STOP_STAGE) {
                LogUtil.i("EZRemotePlayBackHelper", "stopRemotePlayBackTask, in thread, already stop, return this:" + this.helper);
                return;
            }

            // EXIT_STAGE marks the stop in progress. It ends in STOP_STAGE, which lets a later
            // start pass its stage check.
            this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.EXIT_STAGE);
            this.manager.stopAllPlay();
            this.helper.playStateController.setState(6);
            LogUtil.i("EZRemotePlayBackHelper", "stopRemotePlayBackTask, in thread, stop all succeed this:" + this.helper);
            this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
        }
    }

    //暂停回放
    static class PauseTask implements Runnable {
        final EZRemotePlayBackHelper helper;
        private final EZRemotePlayBackManager manager;

        PauseTask(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager) {
            this.helper = helper;
            this.manager = manager;
        }

        @Override
        public void run() {
            // Pauses only from PLAYING_STAGE with no abort pending. In any other state the task
            // does nothing and posts nothing.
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

    static class ResumeTask implements Runnable {
        final EZRemotePlayBackHelper helper;
        private final EZRemotePlayBackManager manager;

        ResumeTask(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager) {
            this.helper = helper;
            this.manager = manager;
        }

        @Override
        public void run() {
            // Resumes only from PAUSED_STAGE with no abort pending. Other states are ignored
            // silently.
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

    static class RecordTask implements Runnable {
        final EZRemotePlayBackHelper helper;
        private final EZRemotePlayBackManager manager;
        private final Resources resources;
        private final int requestCode;

        RecordTask(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager, Resources resources, int requestCode) {
            this.helper = helper;
            this.manager = manager;
            this.resources = resources;
            this.requestCode = requestCode;
        }

        @Override
        public void run() {
            try {
                // The manager returns the path of the recording, which is sent as the object of
                // message 212.
                String filePath = this.manager.startRecord(this.helper.localInfo.getFilePath(), this.resources, this.requestCode);
                this.helper.sendObjectMessage(this.manager.getHandler(), 212, filePath);
            }
            catch(BaseException e) {
                this.helper.sendMessage(this.manager.getHandler(), 213, e.getErrorCode());
            }
        }
    }

    //seekPlayback, 播放中，重新回放时要先stop后才能play
    static class SeekTask implements Runnable {
        final EZRemotePlayBackHelper helper;
        private final EZRemotePlayBackManager manager;
        private final Calendar calendar;

        SeekTask(EZRemotePlayBackHelper helper, EZRemotePlayBackManager manager, Calendar calendar) {
            this.helper = helper;
            this.manager = manager;
            this.calendar = calendar;
        }

        @Override
        public void run() {
            // Holding the manager's lock keeps the stop and the restart in one block, so that
            // other code that locks the manager cannot run between them. The stage is set to
            // EXIT_STAGE and then STOP_STAGE so that the start task's stage check accepts the
            // restart.
            synchronized(this.manager) {
                LogUtil.i("EZRemotePlayBackHelper", "stopRemotePlayBackTask, in thread, begin stop this:" + this.helper);
                this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.EXIT_STAGE);
                this.manager.stopAllPlay();
                LogUtil.i("EZRemotePlayBackHelper", "stopRemotePlayBackTask, in thread, stop all succeed this:" + this.helper);
                this.manager.setCurrentState(EZRemotePlayBackHelper.PlayState.STOP_STAGE);
                // The seek time is written back as the file's start in the same 14-digit
                // yyyyMMddHHmmss form that the start converts with convert14Calender. The restart
                // then begins at the seek position.
                if(this.helper.cloudFile != null) {
                    LogUtil.i("EZRemotePlayBackHelper", "seekPlayback, after stop, start cloud play .this:" + this);
                    Date seekDate = this.calendar.getTime();
                    String startTime = new SimpleDateFormat("yyyyMMddHHmmss").format(seekDate);
                    this.helper.cloudFile.setStartTime(startTime);
                    // The replay passes a null password, so verifyPassword falls back to the
                    // passwords stored on deviceInfoEx, which a successful earlier check may have
                    // saved.
                    this.helper.startRemotePlayBackTask(this.helper.cloudFile, this.helper.playTime, null);
                }
                else if(this.helper.deviceFile != null) {
                    LogUtil.i("EZRemotePlayBackHelper", "seekPlayback, after stop, start device play .this:" + this);
                    // Device files take the seek Calendar as their new start directly, with no
                    // string conversion.
                    this.helper.deviceFile.setStartTime(this.calendar);
                    this.helper.startRemotePlayBackTask(this.helper.deviceFile, this.helper.playTime, null);
                }
            }
        }
    }
}
