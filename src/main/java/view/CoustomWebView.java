/*
 * A WebView that passes each over-scroll report on to one optional listener. The listener gets the
 * same scroll offsets and clamp flags the view received.
 */
package view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A WebView that tells a listener when the page is scrolled past its edge, so the description
 * screens can react to the user pulling beyond the end of the text.
 */
public class CoustomWebView extends WebView {

    private OnOverScrolledListener onOverScrolledListener;

    public CoustomWebView(Context context) {
        super(context);
    }

    public CoustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnOverScrolledListener(OnOverScrolledListener onOverScrolledListener) {
        this.onOverScrolledListener = onOverScrolledListener;
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Called first so the WebView handles the scroll before the listener sees it; clampedX or
        // clampedY is true when that axis was stopped at an edge.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (onOverScrolledListener != null) {
            onOverScrolledListener.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        }
    }

    public interface OnOverScrolledListener {
        void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }
}
