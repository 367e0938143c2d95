/*
 * Cuts text that runs past maxLines and ends it with a clickable "... Read more". setText records
 * the full text, and onLayout, after each layout, puts a shortened copy back with the same
 * setText. The trimming flag marks that call, so fullText keeps the original and the next layout
 * does not trim again. Nothing is cut while no span listener is set or maxLines is unlimited.
 */
package view;

import android.content.Context;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text that, when it does not fit its lines, ends with "... Read more"; tapping that runs the
 * span click listener (the banners open the whole text). With no listener the text is only cut.
 */
public class ExpandableTextView extends AppCompatTextView {

    /**
     * Thirteen characters long, which are taken off the last visible line to make room for them.
     */
    private static final String MORE = "... Read more";
    private View.OnClickListener spanClickListener;
    /**
     * The untrimmed text; the shortened copy is always cut from this, never from what is shown.
     */
    private CharSequence fullText = "";
    /**
     * True only while onLayout sets the shortened text.
     */
    private boolean trimming;

    public ExpandableTextView(Context context) {
        super(context);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpanClickListener(View.OnClickListener spanClickListener) {
        this.spanClickListener = spanClickListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeps the shortened copy from replacing the full text it was cut from.
        if (!trimming) {
            fullText = text == null ? "" : text;
        }
        super.setText(text, type);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Layout layout = getLayout();
        int max = getMaxLines();
        // Integer.MAX_VALUE is what getMaxLines reports when no line limit is set.
        if (trimming || spanClickListener == null || layout == null || max <= 0 || max == Integer.MAX_VALUE
                || layout.getLineCount() <= max) {
            return;
        }
        int end = Math.max(0, layout.getLineEnd(max - 1) - MORE.length());
        SpannableStringBuilder shown = new SpannableStringBuilder(fullText.subSequence(0, Math.min(end, fullText.length())));
        int start = shown.length();
        shown.append(MORE);
        shown.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                if (spanClickListener != null) {
                    spanClickListener.onClick(widget);
                }
            }
        }, start, shown.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        trimming = true;
        // Without LinkMovementMethod a tap on the ClickableSpan would not reach onClick.
        setMovementMethod(LinkMovementMethod.getInstance());
        setText(shown);
        trimming = false;
    }
}
