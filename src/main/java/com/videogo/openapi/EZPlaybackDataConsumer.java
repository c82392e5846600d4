/*
 * Receives playback stream chunks from several callback sources and feeds them into a decoder port
 * taken from the shared player instance. A header chunk closes any open port and opens a new one
 * with that header, the display callback and the current surface. Data chunks are then pushed into
 * the open port. mPlayPort is the shared state: -1 means no port is open, so a header must arrive
 * before data is decoded. The display callback reports the first frame size and later aspect-ratio
 * changes to the Handler set with setHandler, and every callback adds its chunk length to
 * mStreamFlow.
 */
package com.videogo.openapi;

import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.hik.CASClient.CASClientCallback;
import com.hik.RtspClient.RtspClientCallback;
import com.hik.ppvclient.ProgressNotifyCallBack;
import com.hikvision.netsdk.PlaybackCallBack;
import com.videogo.common.PlayTimeInfo;
import com.videogo.main.AppManager;
import com.videogo.util.LogUtil;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.b_2;

public class EZPlaybackDataConsumer implements CASClientCallback, RtspClientCallback, ProgressNotifyCallBack, PlaybackCallBack {
    private static final String TAG = "EZPlaybackDataConsumer";
    /**
     * -1 means no port is open; openPlayer only proceeds while it is -1, and closePlayer or any
     * failed open step puts it back to -1.
     */
    private int mPlayPort = -1;
    private byte[] mHikHeader = null;
    private int mHeaderLen = 0;
    /**
     * Running byte total across all callbacks, including RTSP chunks that are never decoded.
     */
    private long mStreamFlow = 0L;
    private Player mPlaySDK = null;
    private Handler mHandler = null;
    private SurfaceHolder mPlaySurface = null;
    /**
     * Set on the first displayed frame after each open; closePlayer clears it so the next stream
     * reports its size again.
     */
    boolean mbDisplay = false;
    /**
     * 2 MiB buffer size passed to the port together with the header.
     */
    private static final int PLAYBUF_SIZE = 2097152;
    private byte[] mSecretKey = null;
    PlayTimeInfo mPlayTimeInfo = null;
    /**
     * Last height/width ratio reported, e.g. 1080/1920 = 0.5625.
     */
    float mRatio = 0.0F;
    /**
     * Created once per consumer and attached to every port that openPlayer opens.
     */
    private b_2.b_3 mPlayerDisplayCB = new PlayerDisplayCallback(this);

    public EZPlaybackDataConsumer() {
        // If the shared player is null, every later open fails and data chunks are only logged.
        this.mPlaySDK = AppManager.getInstance().getPlaySDKInstance();
        if (this.mPlaySDK == null) {
            LogUtil.errorLog("EZPlaybackDataConsumer", "initialize() Player handle is null!");
        }

        this.mPlayTimeInfo = new PlayTimeInfo();
    }

    /**
     * An open port gets the new holder at once; the holder is also kept, so a port opened later
     * receives it in openPlayer.
     */
    public void setPlaySurface(SurfaceHolder holder) {
        if (this.mPlayPort != -1 && this.mPlaySDK != null) {
            this.mPlaySDK.a(this.mPlayPort, 0, holder);
        }

        this.mPlaySurface = holder;
    }

    public SurfaceHolder getPlaySurface() {
        return this.mPlaySurface;
    }

    @Override
    public void onDataCallBack(int sessionHandle, int version, int iDataType, byte[] pDataBuf, int iDataSize) {

        LogUtil.debugLog(TAG, "onDataCallBack sessionhandle:" + sessionHandle + ", datatype:" + iDataType + ", len:" + iDataSize);
        // Type 1 carries the stream header and type 2 stream data; any other type is only counted
        // in mStreamFlow.
        if (1 == iDataType) {
            LogUtil.debugLog(TAG, "data head");
            // Closing first is required because openPlayer does nothing while mPlayPort is not -1.
            this.closePlayer();
            mHikHeader = pDataBuf;
            mHeaderLen = iDataSize;
            openPlayer(pDataBuf, iDataSize);

        } else if (2 == iDataType) {
            processStreamData(pDataBuf, iDataSize);
        }

        mStreamFlow += (long) iDataSize;
    }

    @Override
    public void onMessageCallBack(int sessionHandle, int revisionLive, int handletype, int iMsgType, int errorCode, int reserved) {
    }

    // RtspClientCallback
    @Override
    public void onDataCallBack(int streamhandle, int iDataType, byte[] pData, int iDataLen, int iBroadCast, int param1, int param2) {
        // RTSP chunks are logged and counted but not passed to the decoder.
        LogUtil.debugLog(TAG, "onDataCallBack handle:" + streamhandle + ", dataType:" + iDataType + ", len:" + iDataLen);
        mStreamFlow += iDataLen;
    }

    @Override
    public void onMessageCallBack(int streamHandle, int nMessageType, int nErrorCode, int reserved1, int reserved2)
    {
        LogUtil.debugLog(TAG, "onMessageCallBack->opt:"+nMessageType+"|param1:"+nErrorCode+"|param2:"+reserved1+"|param3:"+reserved2);
    }

    // com.hik.ppvclient.ProgressNotifyCallBack
    @Override
    public void onProgressNotifyCallBack(int streamHandle, int handle, byte[] info) {
    }

    // PlaybackCallBack
    @Override
    public void fPlayDataCallBack(int arg0, int type, byte[] data, int len) {
        // Any type other than 1 is treated as stream data here, whereas the CAS callback requires
        // type 2.
        if (1 == type) {	// head
            LogUtil.debugLog(TAG, "data head");
            mHikHeader = data;
            // keep only the first 40 bytes of the header
            if(mHikHeader.length > 40)
            {
                // Only the stored copy is cut to 40 bytes; the full buffer and len still go to
                // processStreamHeader.
                byte[] validHeadBuf = new byte[40];
                for(int i = 0; i< validHeadBuf.length;i++)
                    validHeadBuf[i] = mHikHeader[i];

                mHikHeader = validHeadBuf;
            }

            mHeaderLen = len;
            if (processStreamHeader(data, len)) {
                LogUtil.debugLog(TAG, "MediaPlayer Header success!");
            }
        } else {    //data
            processStreamData(data, len);
        }

        mStreamFlow += len;
    }

    /**
     * Stamps the header time, then reopens the port with the new header and returns whether every
     * open step succeeded.
     */
    private boolean processStreamHeader(byte[] head, int len) {
        LogUtil.debugLog(TAG, "processStreamHeader");
        mPlayTimeInfo.setHeaderTime();
        boolean ret = false;
        closePlayer();

        ret = openPlayer(head, len);

        return ret;
    }

    private void processStreamData(byte[] data, int len) {
        // The body time is stamped before the checks, so it also moves for chunks that are
        // dropped.
        mPlayTimeInfo.setBodyTime();
        if (data != null && len != 0) {
            if (mPlayPort == -1) {
                LogUtil.errorLog(TAG, "mPlayPort == -1 error mPlayPort: " + mPlayPort);
            } else {
                if (mPlaySDK == null) {
                    LogUtil.errorLog(TAG, "error mPlaySDK == null");
                } else {
                    LogUtil.infoLog(TAG, "processStreamData iDataSize: " + len);
                    // On a false return the error code is logged offset by 320000 and the thread
                    // sleeps 10 ms; the chunk is not resubmitted.
                    if (!mPlaySDK.a(mPlayPort, data, len)) {
                        LogUtil.debugLog(TAG, "processStreamData inputData error:" + (320000 + mPlaySDK.d(mPlayPort)));
                        try {
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else {
            LogUtil.errorLog(TAG, "processStreamData() Stream data error");
        }

    }

    /**
     * Steps run in a fixed order: take the port from b(), call b(port, 1), pass the header with
     * PLAYBUF_SIZE, register mPlayerDisplayCB, then attach mPlaySurface. Each failure releases the
     * port with a() and resets mPlayPort to -1, so the caller sees false and the next header can
     * try again.
     */
    private boolean openPlayer(byte[] head, int len) {
        boolean ret = false;
        LogUtil.errorLog(TAG, "...............................openPlayer");
        if (mPlayPort != -1) {
            LogUtil.errorLog(TAG, "...............................mPlayPort is -1");
        } else if (mPlaySDK == null) {
            LogUtil.errorLog(TAG, "...............................mPlaySDK is null");
        } else {
            this.mPlayPort = mPlaySDK.b();
            if(-1 == mPlayPort)
            {
                LogUtil.errorLog(TAG, "............................... mPlaySDK.getPort() fail");
                return ret;
            }
            else
            {
                LogUtil.infoLog(TAG, "openPlayer port:" + mPlayPort);
            }

            if (!mPlaySDK.b(mPlayPort, 1)) {
                mPlaySDK.a(mPlayPort);
                mPlayPort = -1;
            } else if (!mPlaySDK.a(mPlayPort, head, len,
                    PLAYBUF_SIZE)) {
                mPlaySDK.a(mPlayPort);
                mPlayPort = -1;
            } else if (!mPlaySDK.a(mPlayPort, this.mPlayerDisplayCB)) {
                // Once the header has been accepted, a failure also calls e() before a(), the same
                // pair closePlayer uses.
                mPlaySDK.e(mPlayPort);
                mPlaySDK.a(mPlayPort);
                mPlayPort = -1;
            } else if (!mPlaySDK.a(mPlayPort, mPlaySurface)) {
                mPlaySDK.e(mPlayPort);
                mPlaySDK.a(mPlayPort);
                mPlayPort = -1;
            } else {
                ret = true;
            }
        }

        return ret;
    }

    /**
     * Can be called with no port open; it then only resets mbDisplay, mPlayPort and mSecretKey.
     */
    private void closePlayer() {
        LogUtil.errorLog(TAG, "...............................closePlayer");
        if (mPlayPort != -1 && mPlaySDK != null) {
            mPlaySDK.e(mPlayPort);
            mPlaySDK.a(mPlayPort);
        }

        mbDisplay = false;
        mPlayPort = -1;
        mSecretKey = null;
    }

    /**
     * Messages are dropped when no Handler has been set.
     */
    final void sendMessage(int what, int arg1, int arg2) {
        if (mHandler != null) {
            Message msg = mHandler.obtainMessage();
            msg.what = what;
            msg.arg1 = arg1;
            msg.arg2 = arg2;
            mHandler.sendMessage(msg);
        }

    }

    public void setHandler(Handler handler) {
        mHandler = handler;
    }

    /**
     * Reads and writes the consumer's mbDisplay, mRatio and mPlayTimeInfo directly on each frame
     * notification.
     */
    static class PlayerDisplayCallback implements b_2.b_3 {
        final EZPlaybackDataConsumer consumer;

        PlayerDisplayCallback(EZPlaybackDataConsumer consumer) {
            this.consumer = consumer;
        }

        @Override
        public void onDisplay(int nPort, byte[] buffer, int nSize, int width, int height, int frameType, int timeStamp, int frameCount) {
            // First frame after an open: stamp the decode and total times, send 205 with width and
            // height, and store the ratio.
            if (!consumer.mbDisplay) {
                consumer.mPlayTimeInfo.setDecodeTime();
                consumer.mPlayTimeInfo.setTotalTime();
                consumer.sendMessage(205, width, height);
                consumer.mRatio = (float)height / (float)width;
                consumer.mbDisplay = true;
            } else {
                float ratio = (float)height / (float)width;
                // Later frames send 207 only when the ratio moves by more than 1e-7, e.g. a change
                // from 1920x1080 to 1280x960 takes it from 0.5625 to 0.75.
                if (Math.abs(ratio - consumer.mRatio) > 1e-07) {
                    consumer.mRatio = ratio;
                    consumer.sendMessage(207, width, height);
                }
            }

        }
    }
}
