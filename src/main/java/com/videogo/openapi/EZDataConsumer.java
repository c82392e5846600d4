/*
 * Base for player data consumers that hold one port on the player object obtained from AppManager.
 * Around that port they offer picture capture, OSD time, sound, zoom region and recording state.
 * setMPParameters must come before openPlayer, which takes a port, applies the communicator's key
 * when encryption is on, opens the stream with the given header, and hands the player this object
 * and the surface; closePlayer gives the port back. Most other calls need an open port: mPlayPort
 * of -1 means none and makes them return false or null, or throw InnerException. Subclasses supply
 * startRecord and stopRecord and report events through the Handler via sendMessage.
 */
package com.videogo.openapi;

import android.content.res.Resources;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;

import com.hik.CASClient.CASClientCallback;
import com.hik.RtspClient.RtspClientCallback;
import com.hik.ppvclient.AVDataCallBack;
import com.hik.ppvclient.ProgressNotifyCallBack;
import com.hikvision.netsdk.RealPlayCallBack;
import com.videogo.common.PlayTimeInfo;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.main.AppManager;
import com.videogo.util.LogUtil;
import com.videogo.widget.CustomRect;

import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import org.MediaPlayer.PlayM4.Player;
import org.MediaPlayer.PlayM4.b_2;

/**
 * The interface callbacks are not implemented here, so a concrete subclass must supply them along
 * with the two abstract recording methods.
 */
public abstract class EZDataConsumer implements CASClientCallback,
		RtspClientCallback, AVDataCallBack,
		ProgressNotifyCallBack, RealPlayCallBack, b_2.b_3 {
	private static final String TAG = "EZDataConsumer";
	/**
	 * Buffer size handed to the player when the stream is opened: 2 * 1024 * 1024 = 2,097,152
	 * bytes.
	 */
	protected static final int PLAYBUF_SIZE = 2 * 1024 * 1024;
	protected Player mPlaySDK = null;
	protected EZMediaCommunicator mCommunicator;
	protected EZMPParameter mMPParameters;

	/**
	 * -1 means no port is held; openPlayer refuses to run unless it is -1, and each of its failure
	 * paths puts it back to -1.
	 */
	protected int mPlayPort = -1;
	/**
	 * Starts true, so openSound keeps the flag true whatever the player call returns until
	 * closeSound clears it.
	 */
	protected boolean mIsSoundOpen = true;
	protected AppManager mAppManager = null;
	protected SurfaceHolder mPlaySurface = null;
	protected boolean mDisplay = false;
	/**
	 * getOSDTime overwrites and returns this same instance on each successful read.
	 */
	protected final Calendar mOSDTime = new GregorianCalendar();

	/**
	 * setDisplayRegion rejects the values 0 and 1.
	 */
	protected int mStatus = 0;
	/**
	 * Set to 1 by startRecord, which throws if it is already 1.
	 */
	protected int mIsRecord = 0;
	protected String mRecordFilePath = "";

	protected Handler mHandler = null;
	protected int mRealPlayType = 0;
	protected PlayTimeInfo mPlayTimeInfo = null;

	private byte[] pictureData = null;

	/**
	 * openPlayer, closePlayer and the sound and OSD methods check mPlaySDK for null before using
	 * it.
	 */
	public EZDataConsumer() {
		mAppManager = AppManager.getInstance();
		mPlaySDK = mAppManager.getPlaySDKInstance();
		mPlayTimeInfo = new PlayTimeInfo();
	}

	/**
	 * Must run before openPlayer, which reads mPlayType from these parameters without a null
	 * check.
	 */
	protected void setMPParameters(EZMPParameter parameters) {
		this.mMPParameters = parameters;
		this.mCommunicator = this.mMPParameters.mEZCommunicator;
	}

	public void setRealPlayType(int realPlayType) {
		this.mRealPlayType = realPlayType;
		this.mPlayTimeInfo.setTypeTime();
	}
	
	public PlayTimeInfo getPlayTimeInfo() {
		return this.mPlayTimeInfo;
	}

	public SurfaceHolder getPlaySurface() {
		return this.mPlaySurface;
	}

	public void setPlaySurface(SurfaceHolder surfaceHolder) {
		// With a port open the new surface goes to the player at once; otherwise it is only stored
		// for openPlayer to use.
		if ((this.mPlaySDK != null) && (this.mPlayPort != -1))
			this.mPlaySDK.a(this.mPlayPort, 0, surfaceHolder);
		this.mPlaySurface = surfaceHolder;
	}

	/**
	 * Returns true only when every step succeeds; on any failure the port is released and reset to
	 * -1 so a later call can try again.
	 */
	protected boolean openPlayer(byte[] header, int headerLength) {
		boolean result = false;
		if (this.mPlayPort != -1)
			LogUtil.warnLog(TAG, "mPlayPort is not -1");
		else if (this.mPlaySDK == null)
			LogUtil.warnLog(TAG, "mPlaySDK is NULL");
		else {
			this.mPlayPort = this.mPlaySDK.b();
			if (-1 == this.mPlayPort)
				LogUtil.warnLog(TAG, "getPort fail");
			else {
				LogUtil.infoLog(TAG, "openPlayer port:" + this.mPlayPort);
				// The key is skipped for play type 2 (EZMP_DEMO_PLAY), and also when there is no
				// communicator, the encryption flag is not 1, or the password is null.
				if ((this.mMPParameters.mPlayType != 2)
						&& (this.mCommunicator != null)
						&& (this.mCommunicator.getIsEncrypt() == 1)
						&& (this.mCommunicator.getPassword() != null)) {
					// The key length is passed in bits: an 8-character ASCII password gives 8
					// bytes, so 64.
					byte[] keyBytes = this.mCommunicator.getPassword()
							.getBytes();
					LogUtil.debugLog(TAG, "openPlayer PlaySDK.setSecretKey");
					if (!this.mPlaySDK.a(this.mPlayPort,
							this.mCommunicator.getIsEncrypt(),
							keyBytes, 8 * keyBytes.length)) {
						this.mPlaySDK.a(this.mPlayPort);
						this.mPlayPort = -1;
						LogUtil.warnLog(TAG, "setSecretKey fail");
						return result;
					}
				}

				if (!this.mPlaySDK.a(this.mPlayPort, header,
						headerLength, PLAYBUF_SIZE)) {
					this.mPlaySDK.a(this.mPlayPort);
					this.mPlayPort = -1;
					LogUtil.warnLog(TAG, "openStream fail");
				} else if (!this.mPlaySDK.a(this.mPlayPort, this)) {
					// From here on, failures make both calls closePlayer makes, in the same order,
					// before dropping the port.
					this.mPlaySDK.e(this.mPlayPort);
					this.mPlaySDK.a(this.mPlayPort);
					this.mPlayPort = -1;
					LogUtil.warnLog(TAG, "setDisplayCB fail");
				} else if (!this.mPlaySDK.a(this.mPlayPort,
						this.mPlaySurface)) {
					this.mPlaySDK.e(this.mPlayPort);
					this.mPlaySDK.a(this.mPlayPort);
					this.mPlayPort = -1;
					LogUtil.warnLog(TAG, "openPlayer freePort");
				} else {
					result = true;
				}
			}
		}
		return result;
	}

	protected void closePlayer() {
		// With no port open this only resets the fields, so calling it twice does no harm.
		if (this.mPlayPort != -1 && mPlaySDK != null) {
			mPlaySDK.e(mPlayPort);
			mPlaySDK.a(mPlayPort);
		}
		this.mDisplay = false;
		this.mPlayPort = -1;
		LogUtil.warnLog(TAG, "closePlayer freePort");
	}

	/**
	 * Turns either exception from getPictrue into a null return after printing the stack trace.
	 */
	public byte[] capturePictureData() {
		try {
			return this.getPictrue();
		} catch (InnerException e) {
			e.printStackTrace();
		} catch (PlaySDKException e) {
			e.printStackTrace();
		}
		return null;
	}

	public byte[] getPictrue() throws PlaySDKException, InnerException {
		if (-1 == this.mPlayPort) {
			throw new InnerException("play port == -1");
		}
		Player.a_2 width = new Player.a_2();
		Player.a_2 height = new Player.a_2();
		// Error codes reported here are the player's code plus 320000.
		if (!this.mPlaySDK.a(this.mPlayPort, width, height)) {
			throw new PlaySDKException(
					"play sdk get pic size fail, error code:",
					this.mPlaySDK.d(this.mPlayPort) + 320000);
		}
		Player.a_2 jpegSize = new Player.a_2();
		// Sized as width*height*3/2; for example, 1280x720 gives 1,382,400 bytes, and that size is
		// passed along with the buffer.
		int iBufSize = width.a * height.a * 3 / 2;

		try {
			pictureData = new byte[iBufSize];
		} catch (OutOfMemoryError e) {
			throw new InnerException("OutOfMemoryError ");
		}
		boolean blnIsGetJpegSucceed = this.mPlaySDK.b(this.mPlayPort,
				pictureData, iBufSize, jpegSize);

		LogUtil.debugLog("capturePictrue", "bufSize=" + iBufSize);
		LogUtil.debugLog("capturePictrue", "JPEGSize=" + jpegSize.a);

		if (!blnIsGetJpegSucceed) {
			throw new PlaySDKException("play sdk get jpeg fail, error code:",
					this.mPlaySDK.d(this.mPlayPort) + 320000);
		}
		// Only the JPEG bytes are returned; the field is replaced on every call.
		pictureData = Arrays.copyOf(pictureData, jpegSize.a);
		return pictureData;
	}

	public Calendar getOSDTime() {
		if ((this.mPlaySDK != null) && (this.mPlayPort >= 0)) {
			Player.c_2 systemTime = new Player.c_2();
			if (this.mPlaySDK.a(this.mPlayPort, systemTime)) {
				// Calendar.set takes a zero-based month, hence the minus one on the second value.
				this.mOSDTime.set(systemTime.a, systemTime.b - 1, systemTime.c,
						systemTime.d, systemTime.e, systemTime.f);
				// Callers share the mOSDTime object, so a later call changes a value they still
				// hold.
				return this.mOSDTime;
			}
		}
		// null when there is no player or open port, or when the query fails.
		return null;
	}

	public boolean openSound() {
		if ((-1 != this.mPlayPort) && (null != this.mPlaySDK)) {
			// If sound is already marked open the player call result is ignored; otherwise the
			// flag takes that result.
			if (this.mIsSoundOpen) {
				this.mPlaySDK.f(this.mPlayPort);
			} else {
				this.mIsSoundOpen = this.mPlaySDK.f(this.mPlayPort);
			}
			return this.mIsSoundOpen;
		}
		return false;
	}

	public boolean closeSound() {
		if ((-1 != this.mPlayPort) && (null != this.mPlaySDK)) {
			// The flag drops to false only if it was true and the player call succeeds; with a
			// port open the method returns true even when that call fails.
			if (this.mIsSoundOpen && this.mPlaySDK.d()) {
				this.mIsSoundOpen = false;
			}
			return true;
		}
		return false;
	}

	public boolean isSoundOpen() {
		return this.mIsSoundOpen;
	}

	public void startRecord(String filePath, String fileName, Resources res)
			throws PlaySDKException, InnerException {
		// Only marks recording and stores the path; fileName and res are not read here.
		if (this.mIsRecord == 1) {
			throw new InnerException("is recording");
		}
		this.mIsRecord = 1;
		this.mRecordFilePath = filePath;
	}

	public abstract boolean startRecord(String filePath);

	private boolean stopSave() {
		return true;
	}

	public abstract boolean stopRecord();

	public void setStatus(int status) {
		this.mStatus = status;
	}

	public int getStatus() {
		return this.mStatus;
	}

	public void setDisplayRegion(boolean keepCurrentRegion,
			CustomRect original,
			CustomRect current) throws PlaySDKException,
			InnerException {
		if (-1 == this.mPlayPort) {
			throw new InnerException("play port == -1");
		}
		// Zooming is refused in status 0 or 1, before any player call.
		if ((this.mStatus == 0) || (1 == this.mStatus)) {
			throw new InnerException("mStatus = " + this.mStatus);
		}
		// The reset runs before the rect check, so with keepCurrentRegion false and a null rect
		// the region is reset and then InnerException is thrown.
		if (!keepCurrentRegion) {
			// reset the display region to the full picture
			if (!this.mPlaySDK.a(this.mPlayPort,
					0, null, this.mPlaySurface, 1)) {
				throw new PlaySDKException(
						"play sdk get jpeg fail, error code:",
						320000 + this.mPlaySDK.d(this.mPlayPort));
			}
		}
		if ((original != null) && (current != null)) {
			Player.a_2 width = new Player.a_2();
			Player.a_2 height = new Player.a_2();
			if (!this.mPlaySDK.a(this.mPlayPort, width, height)) {
				throw new PlaySDKException(
						"play sdk get jpeg fail, error code:",
						320000 + this.mPlaySDK.d(this.mPlayPort));
			}
			// Example: original width 1000 and current width 2000 give scale 0.5, so a 1280x720
			// picture yields a 640x360 window; a left shift of 500 gives offsetX = 1280*500/2000 =
			// 320, so x runs 320 to 960.
			float scale = (float) ((1.0D * original
					.getWidth()) / current.getWidth());
			float scaledWidth = width.a * scale;
			float scaledHeight = height.a * scale;
			float offsetX = (float) ((width.a
					* Math.abs(current
							.getLeft() - original.getLeft()) * 1.0D) / current
					.getWidth());
			// The vertical offset divides by the current height, while both sizes use the width
			// ratio.
			float offsetY = (float) ((height.a
					* Math.abs(current
							.getTop() - original.getTop()) * 1.0D) / current
					.getHeight());

			// fullRect spans the whole picture; displayRect gets the offsets in a and c and offset
			// plus scaled size in b and d, and CustomRect.judgeRect receives both before the
			// region is applied.
			Player.b_2 fullRect = new Player.b_2();
			fullRect.a = 0;
			fullRect.c = 0;
			fullRect.b = width.a;
			fullRect.d = height.a;
			Player.b_2 displayRect = new Player.b_2();
			displayRect.a = ((int) offsetX);
			displayRect.c = ((int) offsetY);
			displayRect.b = ((int) (offsetX + scaledWidth));
			displayRect.d = ((int) (offsetY + scaledHeight));
			CustomRect.judgeRect(fullRect, displayRect);
			if (!this.mPlaySDK.a(this.mPlayPort, 0, displayRect,
					this.mPlaySurface, 1)) {
				throw new PlaySDKException(
						"play sdk get jpeg fail, error code:",
						320000 + this.mPlaySDK.d(this.mPlayPort));
			}
		} else {
			throw new InnerException("original/current is null");
		}
	}

	public void sendMessage(int what, int arg1, int arg2) {
		// Without a handler the event is dropped after an error log.
		if (this.mHandler == null) {
			LogUtil.errorLog(TAG, "sendMessage mHandler is null");
			return;
		}
		Message message = this.mHandler.obtainMessage();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		this.mHandler.sendMessage(message);
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	public Handler getHandler() {
		return this.mHandler;
	}
}
