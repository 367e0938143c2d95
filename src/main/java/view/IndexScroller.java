/*
 * Draws a column of section labels beside a ListView or RecyclerView and turns touches on it into
 * scrolls. The host view calls draw after its own drawing, passes touches to onTouchEvent and
 * sizes to onSizeChanged. Sections and positions are read from the adapter's SectionIndexer on
 * every call, so an adapter swap shows at once. show and hide only flip a flag and redraw the
 * host.
 */
package view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.SectionIndexer;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The A-Z side index of the directory lists: a column of the adapter's sections (its
 * SectionIndexer) along the right edge; touching a letter scrolls the list to the first entry of
 * that section. The list draws it and hands it its touches while it is shown.
 */
public class IndexScroller {

    private final View list;
    private final float density;
    /**
     * Translucent black (alpha 64 of 255) behind the letters.
     */
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The bar's area in the host's pixels, rebuilt whenever the size changes.
     */
    private RectF bar;
    private boolean shown;
    /**
     * True from a down on the bar until up or cancel, so a drag that starts on the bar keeps
     * scrolling even after it leaves it.
     */
    private boolean indexing;
    private int width, height;

    public IndexScroller(Context context, View list) {
        this.list = list;
        density = context.getResources().getDisplayMetrics().density;
        barPaint.setColor(Color.argb(64, 0, 0, 0));
        letterPaint.setColor(Color.WHITE);
        letterPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
        // The host's current size, which is 0 if it has not been laid out yet; onSizeChanged
        // corrects it later.
        width = list.getWidth();
        height = list.getHeight();
        layoutBar();
    }

    public void show() {
        shown = true;
        list.invalidate();
    }

    public void hide() {
        shown = false;
        list.invalidate();
    }

    public boolean isShown() {
        return shown;
    }

    public void onSizeChanged(int w, int h) {
        width = w;
        height = h;
        layoutBar();
    }

    private void layoutBar() {
        float margin = 4 * density;
        // A bar 24 dp wide, 4 dp from the right, top and bottom: at density 2 and a 1080x1600 host
        // it spans x 1024..1072 and y 8..1592.
        bar = new RectF(width - margin - 24 * density, margin, width - margin, height - margin);
    }

    private Object[] sections() {
        SectionIndexer indexer = indexer();
        // Returns an empty array when there is no indexer or it has no sections, so callers only
        // need to check the length.
        return indexer == null || indexer.getSections() == null ? new Object[0] : indexer.getSections();
    }

    private SectionIndexer indexer() {
        Object adapter = null;
        if (list instanceof AbsListView) {
            Adapter a = ((AbsListView) list).getAdapter();
            // ListView wraps its adapter in a HeaderViewListAdapter when headers or footers are
            // added, so the indexer is taken from the adapter inside.
            adapter = a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
        } else if (list instanceof RecyclerView) {
            adapter = ((RecyclerView) list).getAdapter();
        }
        return adapter instanceof SectionIndexer ? (SectionIndexer) adapter : null;
    }

    public void draw(Canvas canvas) {
        Object[] sections = sections();
        if (!shown || sections.length == 0) {
            return;
        }
        canvas.drawRoundRect(bar, 8 * density, 8 * density, barPaint);
        // Each section gets an equal slice of the bar's height.
        float step = bar.height() / sections.length;
        for (int i = 0; i < sections.length; i++) {
            String s = String.valueOf(sections[i]);
            float x = bar.centerX() - letterPaint.measureText(s) / 2;
            // Subtracting half of descent + ascent (ascent is negative) puts the text's middle,
            // not its baseline, at the slice's centre.
            float y = bar.top + step * i + step / 2 - (letterPaint.descent() + letterPaint.ascent()) / 2;
            canvas.drawText(s, x, y, letterPaint);
        }
    }

    /**
     * Takes the touches on the bar; other touches are left to the list.
     */
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // Only a down event decides whether the gesture belongs to the bar.
            indexing = bar.contains(ev.getX(), ev.getY());
        }
        // Returning false leaves the event to the host's normal handling.
        if (!shown || sections.length == 0 || !indexing) {
            return false;
        }
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            // The up still scrolls to its position below; only later events of the gesture are
            // left to the host.
            indexing = false;
        }
        // Example: 26 sections on a 1584 px bar give slices of about 60.9 px, so y = 300 with top
        // 8 gives 292 / 60.9 = 4.79, i.e. section 4.
        int section = (int) ((ev.getY() - bar.top) / (bar.height() / sections.length));
        // Clamped because a drag can move above or below the bar, which would give -1 or a section
        // past the last.
        section = Math.max(0, Math.min(sections.length - 1, section));
        int position = indexer().getPositionForSection(section);
        if (list instanceof AbsListView) {
            ((AbsListView) list).setSelection(position);
        } else if (list instanceof RecyclerView) {
            RecyclerView.LayoutManager manager = ((RecyclerView) list).getLayoutManager();
            if (manager instanceof LinearLayoutManager) {
                ((LinearLayoutManager) manager).scrollToPositionWithOffset(position, 0);
            } else {
                ((RecyclerView) list).scrollToPosition(position);
            }
        }
        return true;
    }
}
