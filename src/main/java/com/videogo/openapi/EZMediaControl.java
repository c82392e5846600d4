/*
 * Routes player commands to a real-play manager or to a remote playback manager and helper, chosen
 * once from the play type in the EZMPParameter given to the constructor. Only the objects for that
 * type are created, so for demo or invalid types neither exists. Calls that test the type do
 * nothing for other types. The rest, such as startPlay, startAdPlay, getRemoteFileInfoList and the
 * pause, resume and encrypted-start tasks, use their object directly and so need the matching
 * type.
 */
package com.videogo.openapi;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.exception.BaseException;
import com.videogo.exception.CASClientSDKException;
import com.videogo.exception.HCNetSDKException;
import com.videogo.exception.InnerException;
import com.videogo.exception.PlaySDKException;
import com.videogo.exception.RtspClientException;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.remoteplayback.RemoteFileInfo;
import com.videogo.remoteplayback.RemotePlayBackHelper;
import com.videogo.remoteplayback.RemotePlayBackManager;

import java.util.Calendar;
import java.util.List;

public class EZMediaControl {

	private Context mContext;
	private int mPlayType = 0;
	private RealPlayerManager realPlayerManager;
	
	private RemotePlayBackManager remotePlayBackManager = null;
	private RemotePlayBackHelper remotePlayBackHelper = null;
	
	public EZMediaControl(Context ctx, EZMPParameter param, final Application mApplication) {

		// The type is copied once; later changes to param.mPlayType have no effect here.
		mPlayType = param.mPlayType;
		mContext = ctx;
		if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			// Only the real-play manager receives the parameters; the playback manager gets just
			// the context.
			realPlayerManager = new RealPlayerManager(mContext);
			realPlayerManager.setMPParameters(param);
		}
		
	    else if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
	    	remotePlayBackManager = new RemotePlayBackManager(mContext);
	        // The helper is obtained through getInstance with the application rather than
	        // constructed here.
	        remotePlayBackHelper = RemotePlayBackHelper.getInstance(mApplication);
	    }
	}
		
	/**
	 * Ignored unless in real-play mode; setBackDataConsumer is the playback counterpart.
	 */
	public void setDataConsumer(EZPlayDataConsumer dataConsumer) {
		if (mPlayType == EZMPParameter.EZMP_REAL_PLAY){
			realPlayerManager.setDataConsumer(dataConsumer);
		}
	}
	public void setBackDataConsumer(EZPlaybackDataConsumer dataConsumer) {
	    if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
	    	remotePlayBackManager.setBackDataConsumer(dataConsumer);
	    }
	}

	public void setPlaySurface(SurfaceHolder surHolder) {		
		if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			realPlayerManager.setPlaySurface(surHolder);
		} else if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
			remotePlayBackManager.setPlaySurface(surHolder);
		}
	}
	
	public void setHandler(Handler handler) {		
		if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			realPlayerManager.setHandler(handler);
		}else if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
			remotePlayBackManager.setHandler(handler);
		}
	}
	
	/**
	 * No type check here: outside real-play mode realPlayerManager is null, so this and the
	 * real-play methods below throw NullPointerException.
	 */
	public boolean startAdPlay() {
		return realPlayerManager.startAdPlay();
	}
	
	public void stopAdPlay() {
		realPlayerManager.stopAdPlay();
	}

	public boolean newDeviceStartPlay() throws HCNetSDKException, PlaySDKException, RtspClientException, InnerException, CASClientSDKException, BaseException {
		return realPlayerManager.newDeviceStartPlay();
	}

	public boolean startPlay() throws HCNetSDKException, PlaySDKException,
			RtspClientException, InnerException,
			BaseException, CASClientSDKException {
		return realPlayerManager.startPlay();
	}
	public void stopAllRealPlay() {
		realPlayerManager.stopAllRealPlay();
	}

	public int getRealPlayType() {
		return realPlayerManager.getRealPlayType();
	}

	public String getType() {
		return realPlayerManager.getType();
	}

	public void openSound() {
		if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			realPlayerManager.openSound();
		}
		else if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
			remotePlayBackManager.openSound();
		}
	}
	
	public void closeSound() {
		if (mPlayType == EZMPParameter.EZMP_REAL_PLAY) {
			realPlayerManager.closeSound();
		}
		else if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
			remotePlayBackManager.closeSound();
		}
	}

	/**
	 * Returns null outside playback mode, including real play.
	 */
	public Calendar getOSDTime() {
		Calendar calendar = null;
		if (mPlayType == EZMPParameter.EZMP_PLAY_BACK) {
			calendar = remotePlayBackManager.getOSDTime();
		}
		return calendar;
	}
    
	/**
	 * Needs playback mode like the task methods below, since remotePlayBackManager is created only
	 * there.
	 */
	public List<RemoteFileInfo> getRemoteFileInfoList() {
		return remotePlayBackManager.getRemoteFileInfoList();
	}
		
	/**
	 * Does nothing.
	 */
    public void startRemotePlayBackTask(String clearPwd, java.util.Calendar beginCal, java.util.Calendar endCal)
    {
    	
    }

	/**
	 * Does nothing.
	 */
    public void stopRemotePlayBackTask()
    {
    }
	
	/**
	 * do pause remotePlayBack task.
	 */
    public void pauseRemotePlayBackTask()
    {
    	// The helper works on this object's playback manager, so both must exist, which holds only
    	// in playback mode.
    	remotePlayBackHelper.pauseRemotePlayBackTask(remotePlayBackManager);
    }
	
	/**
	 * do resume remotePlayBack task.
	 */
    public void resumeRemotePlayBackTask()
    {
    	remotePlayBackHelper.resumeRemotePlayBackTask(remotePlayBackManager);
    }
    
    /**
	 * do start encrypt remotePlayBack task.
	 */
    public void startEncryptRemotePlayBackTask(Context ctx, String clearPwd, java.util.Calendar beginCal, java.util.Calendar endCal, int fileType, int cloudServer, int mProTime){
		// The ctx argument is passed through instead of the context stored at construction.
		remotePlayBackHelper.startEncryptRemotePlayBackTask(ctx, remotePlayBackManager, clearPwd, beginCal, endCal, fileType, cloudServer, mProTime);
	}
}
