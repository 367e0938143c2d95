/*
 * A ListView that draws an IndexScroller over itself and lets it handle touches first. Turning
 * fast scroll on makes and shows the scroller, and turning it off hides and drops it. Any scroller
 * set directly in mScroller is served the same way, and a null field switches the index off.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * A list with the A-Z side index: fast scroll switches the index on, and the screen may set or
 * drop mScroller itself (the staff directory hides it while searching).
 */
public class IndexableListView extends ListView {

    /**
     * Public so the screen can replace it or set it to null; every use checks for null.
     */
    public IndexScroller mScroller;

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setFastScrollEnabled(boolean enabled) {
        // Replaces ListView's own fast-scroll thumb: super is never called, so only this index
        // appears.
        if (enabled) {
            if (mScroller == null) {
                mScroller = new IndexScroller(getContext(), this);
            }
            // show invalidates the list, so the bar appears at the next draw.
            mScroller.show();
        } else if (mScroller != null) {
            mScroller.hide();
            mScroller = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The bar is drawn after the list's content so it stays on top.
        super.draw(canvas);
        if (mScroller != null) {
            mScroller.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches on the bar are used up here; the rest scroll the list as usual.
        if (mScroller != null && mScroller.onTouchEvent(ev)) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mScroller != null) {
            // Keeps the bar at the right edge after a resize or rotation.
            mScroller.onSizeChanged(w, h);
        }
    }
}
