/*
 * A RecyclerView that draws an IndexScroller over itself and checks touches with it.
 * initIndexScroller makes and shows a new scroller at the current size, and hideScroller hides it.
 * The hidden scroller stays attached but ignores touches and draws nothing.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView with the A-Z side index of IndexScroller, for the user and attendee directories:
 * initIndexScroller shows the index of the current adapter, hideScroller takes it away.
 */
public class IndexableRecylerView extends RecyclerView {

    private IndexScroller mScroller;

    public IndexableRecylerView(Context context) {
        super(context);
    }

    public IndexableRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Makes a new scroller on every call, replacing any earlier one; call it after the adapter is
     * set, since the sections come from it.
     */
    public void initIndexScroller() {
        mScroller = new IndexScroller(getContext(), this);
        mScroller.onSizeChanged(getWidth(), getHeight());
        mScroller.show();
    }

    public void hideScroller() {
        if (mScroller != null) {
            // Keeps the instance, so initIndexScroller is needed to show it again.
            mScroller.hide();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Drawn after the items so the bar stays on top.
        super.draw(canvas);
        if (mScroller != null) {
            mScroller.draw(canvas);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Intercepting here keeps a touch on the bar from reaching the item view under it; the
        // following events then come to onTouchEvent.
        if (mScroller != null && mScroller.isShown() && mScroller.onTouchEvent(e)) {
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // Events that start away from the bar fall through to normal RecyclerView scrolling.
        if (mScroller != null && mScroller.onTouchEvent(e)) {
            return true;
        }
        return super.onTouchEvent(e);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroller != null) {
            // Keeps the bar's area matching the view after a resize.
            mScroller.onSizeChanged(w, h);
        }
    }
}
