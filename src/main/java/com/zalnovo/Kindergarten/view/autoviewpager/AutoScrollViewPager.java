/*
 * A main-thread Handler drives the turning: each MSG_SCROLL calls scrollOnce and queues the next
 * message interval ms later, so pages keep turning while autoScroll is true. startAutoScroll and
 * stopAutoScroll set the flag and queue or drop the message. A touch drops it on down and queues a
 * fresh full wait on up or cancel. Detaching drops the pending message but leaves the flag as it
 * is.
 */
package com.zalnovo.Kindergarten.view.autoviewpager;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import java.lang.ref.WeakReference;

/**
 * 自动轮播的ViewPager：每interval毫秒翻到下一页，最后一页之后回到第一页。
 * A finger on the pager pauses the turning; lifting it starts the wait again.
 */
public class AutoScrollViewPager extends ViewPager {
	private static final int MSG_SCROLL = 0;
	/** default wait between pages, in milliseconds */
	private static final long DEFAULT_INTERVAL = 3000;

	private long interval = DEFAULT_INTERVAL;
	/** set by startAutoScroll, cleared by stopAutoScroll */
	private boolean autoScroll = false;
	/** paused while touched */
	private boolean touchPaused = false;
	private final Handler handler;

	public AutoScrollViewPager(Context context) {
		this(context, null);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		handler = new ScrollHandler(this);
	}

	/**
	 * Takes effect from the next message queued; a message already waiting keeps its old delay.
	 */
	public void setInterval(long interval) {
		this.interval = interval;
	}

	public void startAutoScroll() {
		autoScroll = true;
		sendScrollMessage(interval);
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeMessages(MSG_SCROLL);
	}

	private void sendScrollMessage(long delay) {
		// Removing first keeps at most one scroll message pending, so repeated start calls don't
		// make pages turn faster.
		handler.removeMessages(MSG_SCROLL);
		handler.sendEmptyMessageDelayed(MSG_SCROLL, delay);
	}

	/**
	 * 翻到下一页
	 */
	void scrollOnce() {
		PagerAdapter adapter = getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		// Nothing to turn when there is no adapter or only one page.
		if (count <= 1) {
			return;
		}
		int next = getCurrentItem() + 1;
		if (next >= count) {
			// back to the first page without the long slide over every page
			setCurrentItem(0, false);
		} else {
			setCurrentItem(next, true);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			// Pauses only when auto-scroll is on, so touchPaused tells up or cancel whether to
			// resume.
			if (autoScroll) {
				touchPaused = true;
				handler.removeMessages(MSG_SCROLL);
			}
		} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (touchPaused && autoScroll) {
				sendScrollMessage(interval);
			}
			touchPaused = false;
		}
		// The event still goes to ViewPager, so manual swiping works.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops the pending message so no page turns while the pager is detached.
		handler.removeMessages(MSG_SCROLL);
		super.onDetachedFromWindow();
	}

	/**
	 * Static, with a weak reference, so a queued message doesn't keep a discarded pager alive.
	 */
	private static class ScrollHandler extends Handler {
		private final WeakReference<AutoScrollViewPager> pagerRef;

		ScrollHandler(AutoScrollViewPager pager) {
			// Uses the main looper, so scrollOnce runs on the UI thread whichever thread built the
			// pager.
			super(Looper.getMainLooper());
			pagerRef = new WeakReference<AutoScrollViewPager>(pager);
		}

		@Override
		public void handleMessage(Message msg) {
			AutoScrollViewPager pager = pagerRef.get();
			// The chain ends once autoScroll is false or the pager has been collected; otherwise
			// it turns a page and queues the next turn.
			if (pager != null && msg.what == MSG_SCROLL && pager.autoScroll) {
				pager.scrollOnce();
				pager.sendScrollMessage(pager.interval);
			}
		}
	}
}
