/*
 * Runs a page timer on the main thread that keeps posting itself: startAutoScroll posts nextPage
 * after interval, and each run moves one page and posts the next run, until stopAutoScroll or
 * detachment removes it. A touch pauses the timer on press and restarts it on release, but only
 * when stopScrollWhenTouch is set and the timer was running. Page moves use animated
 * setCurrentItem, which the SpeedScroller placed into ViewPager's private scroller slows down.
 */
package callerid.ac.control.universal.tvs.remotecontroller.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * A ViewPager that moves to the next page by itself every interval, through SpeedScroller.
 */
public class AutoScrollViewPager extends ViewPager {
    /**
     * Delay between page moves in milliseconds, as postDelayed takes it.
     */
    private long interval = 1500;
    private boolean cycle = true;
    private boolean stopScrollWhenTouch = true;
    /**
     * Stays false until startAutoScroll; schedule posts a tick only while it is true.
     */
    private boolean autoScroll = false;
    /**
     * Marks that a touch caused the pause, so a release restarts only a timer that the touch
     * itself stopped.
     */
    private boolean stoppedByTouch = false;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            scrollOnce();
            schedule();
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
        setSpeedScroller();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSpeedScroller();
    }

    /** Slows page changes down so that an automatic move reads as a slide. */
    private void setSpeedScroller() {
        try {
            // If the private field cannot be found or set, the exception is printed and the
            // default scroller stays, so pages still move automatically at normal speed.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            SpeedScroller speedScroller = new SpeedScroller(getContext(), new DecelerateInterpolator());
            speedScroller.setScrollFactor(2);
            scroller.set(this, speedScroller);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void startAutoScroll() {
        autoScroll = true;
        schedule();
    }

    private void stopAutoScroll() {
        autoScroll = false;
        handler.removeCallbacks(nextPage);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean cycle) {
        this.cycle = cycle;
    }

    public void setStopScrollWhenTouch(boolean stopScrollWhenTouch) {
        this.stopScrollWhenTouch = stopScrollWhenTouch;
    }

    private void schedule() {
        // Removing first keeps at most one tick pending, so two startAutoScroll calls in a row do
        // not double the rate.
        handler.removeCallbacks(nextPage);
        if (autoScroll) {
            handler.postDelayed(nextPage, interval);
        }
    }

    private void scrollOnce() {
        PagerAdapter adapter = getAdapter();
        // With no adapter or a single page nothing moves, but nextPage still schedules the next
        // tick.
        if (adapter == null || adapter.getCount() <= 1) {
            return;
        }
        int next = getCurrentItem() + 1;
        // With 3 pages and item 2 shown, next is 3, which wraps to 0 when cycle is set; otherwise
        // the last page stays and the ticks keep running.
        if (next >= adapter.getCount()) {
            if (cycle) {
                setCurrentItem(0, true);
            }
        } else {
            setCurrentItem(next, true);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (stopScrollWhenTouch) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN && autoScroll) {
                stoppedByTouch = true;
                stopAutoScroll();
            } else if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && stoppedByTouch) {
                stoppedByTouch = false;
                startAutoScroll();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops the pending tick so nothing runs against a detached view; the autoScroll flag is
        // left as it is.
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
