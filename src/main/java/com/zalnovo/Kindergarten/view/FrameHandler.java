/*
 * Applies the messages posted by FrameAnimator's timer task on the thread whose Looper it was
 * created on, changing that animator's fields. The codes 241 and 242 equal FrameAnimator's
 * MSG_FRAME and MSG_FINISH, and 243 and 244 its STATE_STOPPED and STATE_PLAYING.
 */
package com.zalnovo.Kindergarten.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

class FrameHandler extends Handler
{
    final FrameAnimator owner;

    FrameHandler(FrameAnimator animator)
    {
        owner = animator;
    }

    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 241: // show next frame
            // The bounds and playing checks drop frame messages that arrive after a stop or reset.
            if(owner.frameIndex >= 0 && owner.frameIndex < owner.frames.size() && owner.state == 244)
            {
                owner.imageView.setImageBitmap((Bitmap)owner.frames.get(owner.frameIndex));
                FrameAnimator frameanimator = owner;
                frameanimator.frameIndex++;
            }
            break;

        case 242: // animation finished
            if(owner.frameTask != null)
            {
                owner.frameIndex = 0;
                owner.timer.purge();
                owner.frameTask.cancel();
                owner.state = 243;
                owner.frameTask = null;
                owner.imageView.setImageResource(0);
                return;
            }
            break;

        default:
            break;
        }
    }
}
