/*
 * Styles the link text with the given underline and colour; taps do nothing unless onClick is
 * overridden.
 */
package helper;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A tappable span such as "Read more": drawn in the given colour, underlined or not. Callers
 * override onClick.
 */
public class MySpannable extends ClickableSpan {

    private final boolean isUnderline;
    private final int color;

    public MySpannable(boolean isUnderline, int color) {
        this.isUnderline = isUnderline;
        this.color = color;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Replaces ClickableSpan's default drawing, which underlines and uses the link colour.
        ds.setUnderlineText(isUnderline);
        ds.setColor(color);
    }

    @Override
    public void onClick(View widget) {
    }
}
