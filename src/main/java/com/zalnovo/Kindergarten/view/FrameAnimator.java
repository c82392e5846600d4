/*
 * Plays a list of bitmaps in an ImageView as a frame animation. A Timer task fires at a fixed
 * period on a background thread and only posts messages; FrameHandler, built with this instance,
 * draws each frame and advances the index on its own thread by reading and writing these
 * package-visible fields directly. setFrames is expected before start, because both the task and
 * the handler use frames and imageView.
 */
package com.zalnovo.Kindergarten.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.widget.ImageView;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FrameAnimator {

	private static final int MSG_FRAME    = 241;
	private static final int MSG_FINISH   = 242;
	private static final int STATE_STOPPED= 243;
	private static final int STATE_PLAYING= 244;

	ImageView imageView;
	int state = STATE_PLAYING;
	
	List<Bitmap> frames = null;
	Timer timer = null;
	FrameTask frameTask = null;
	int frameIndex = 0;
	private boolean loop = false;
	private Handler handler = new FrameHandler(this);
	
	public FrameAnimator() {
		timer = new Timer();
	}
	
	public void setFrames(ImageView imageview, List<Bitmap> frames) {
		this.imageView = imageview;
		this.frames    = frames;
	}
	
	public void start(boolean loop, int ms_per_frame) {
		// Cancelling any running task first keeps two tasks from posting frames at once.
		stop();
		this.loop = loop;
		frameIndex = 0;
		state = STATE_PLAYING;
		frameTask = new FrameTask();
		timer.schedule(frameTask, 0, ms_per_frame);
	}

	public void stop() {
		if (null != frameTask) {
			frameIndex = 0;
			state = STATE_STOPPED;
			timer.purge();
			frameTask.cancel();
			frameTask = null;
			imageView.setImageBitmap(null);
		}
	}
    
    class FrameTask extends TimerTask
    {
        @Override
        public void run()
        {
        	if (frameIndex < 0 || state == STATE_STOPPED) {
        		return ;
        	}
        	
        	if (frameIndex < frames.size()) {
        		handler.obtainMessage(MSG_FRAME, 0, 0, null).sendToTarget();
        	} else {
        		// Past the last frame the index resets; without loop a finish message is posted,
        		// with loop the first frame is shown again.
        		frameIndex = 0;
        		if (!loop) {
        			handler.obtainMessage(MSG_FINISH, 0, 0, null).sendToTarget();
        		} else {
        			handler.obtainMessage(MSG_FRAME, 0, 0, null).sendToTarget();
        		}
        	}
        }
    }
}
