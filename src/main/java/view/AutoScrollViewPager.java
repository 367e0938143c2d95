/*
 * Pages through its adapter on a timer, using a main-thread Handler and one reposting Runnable.
 * startAutoScroll schedules the first move, and each move schedules the next while running stays
 * true. stopAutoScroll, a touch-down and detaching from the window all clear the flag and the
 * queued runnable.
 */
package view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner pager: once started, it moves to the next page every few seconds, wrapping from the
 * last page to the first. A touch stops it until the next start.
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * Milliseconds between moves after the first one.
     */
    public static final int DEFAULT_INTERVAL = 4000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean running;
    /**
     * The one runnable used for every move; each run reposts itself, so it stays queued at most
     * once.
     */
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            // Fewer than two pages ends the cycle without reposting, so after the adapter grows,
            // startAutoScroll must be called again.
            if (!running || getAdapter() == null || getAdapter().getCount() < 2) {
                return;
            }
            // Wraps to the first page: with 3 pages on page 2, (2 + 1) % 3 = 0.
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
            handler.postDelayed(this, DEFAULT_INTERVAL);
        }
    };

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAutoScroll() {
        startAutoScroll(DEFAULT_INTERVAL);
    }

    /**
     * Moves on after delayMillis, then every DEFAULT_INTERVAL.
     */
    public void startAutoScroll(int delayMillis) {
        // Removing first means repeated starts never leave two cycles queued, which would move
        // twice as often.
        running = true;
        handler.removeCallbacks(next);
        handler.postDelayed(next, delayMillis);
    }

    public void stopAutoScroll() {
        running = false;
        handler.removeCallbacks(next);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the first event of a gesture stops the timer; the touch still reaches the pager as
        // usual.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            stopAutoScroll();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clears the queued runnable so the main looper holds no reference to a detached pager.
        stopAutoScroll();
        super.onDetachedFromWindow();
    }
}
