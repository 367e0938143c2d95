/*
 * Holds four corner points in a map and draws the quadrilateral through them; a touch near a
 * corner drags it, clamped inside the view. getOrderedPoints assigns corner keys to an unordered
 * list of four points, and isValidShape checks that the keyed corners haven't crossed. getPoints
 * seeds the full view rectangle when nothing was set.
 */
package scanner.activity.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The document scanner's crop frame: four corner handles the user drags, joined by lines. Points
 * are keyed 0 top-left, 1 top-right, 2 bottom-left, 3 bottom-right, in this view's coordinates.
 */
public class PolygonView extends FrameLayout {

    private static final float HANDLE_RADIUS = 24f;
    private final Map<Integer, PointF> points = new HashMap<>();
    private final Paint line = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handle = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Key of the corner being dragged, or -1 when no drag is active.
     */
    private int dragged = -1;

    public PolygonView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // FrameLayout skips onDraw by default; without this the frame and handles would not be
        // painted.
        setWillNotDraw(false);
        line.setColor(Color.rgb(33, 150, 243));
        line.setStrokeWidth(4f);
        handle.setColor(Color.rgb(255, 152, 0));
    }

    public Map<Integer, PointF> getPoints() {
        // Seeded from the current size, so a call before layout gives four points at (0, 0). The
        // returned map is a copy, but its PointF objects are the stored ones, so changing them
        // moves the handles.
        if (points.isEmpty()) {
            points.put(0, new PointF(0, 0));
            points.put(1, new PointF(getWidth(), 0));
            points.put(2, new PointF(0, getHeight()));
            points.put(3, new PointF(getWidth(), getHeight()));
        }
        return new HashMap<>(points);
    }

    public void setPoints(Map<Integer, PointF> newPoints) {
        // Any other count is ignored and the old points stay. The given PointF objects are stored,
        // not copied.
        if (newPoints.size() == 4) {
            points.clear();
            points.putAll(newPoints);
            invalidate();
        }
    }

    /**
     * The four points keyed by corner: the two with the smallest y are the top ones, and of each
     * pair the one with the smaller x is on the left.
     */
    public Map<Integer, PointF> getOrderedPoints(List<PointF> list) {
        List<PointF> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> Float.compare(a.y, b.y));
        Map<Integer, PointF> ordered = new HashMap<>();
        // Any count but four gives an empty map. Example: sorted by y, (10,5), (90,8), (95,98),
        // (5,100) give top 0=(10,5), 1=(90,8) and bottom 2=(5,100), 3=(95,98). On equal x, the
        // earlier point in y order goes left.
        if (sorted.size() != 4) {
            return ordered;
        }
        PointF[] top = {sorted.get(0), sorted.get(1)};
        PointF[] bottom = {sorted.get(2), sorted.get(3)};
        ordered.put(0, top[0].x <= top[1].x ? top[0] : top[1]);
        ordered.put(1, top[0].x <= top[1].x ? top[1] : top[0]);
        ordered.put(2, bottom[0].x <= bottom[1].x ? bottom[0] : bottom[1]);
        ordered.put(3, bottom[0].x <= bottom[1].x ? bottom[1] : bottom[0]);
        return ordered;
    }

    /**
     * Four corners that keep their places: each top corner above each bottom one and each left
     * corner left of each right one.
     */
    public boolean isValidShape(Map<Integer, PointF> map) {
        if (map.size() != 4) {
            return false;
        }
        PointF tl = map.get(0), tr = map.get(1), bl = map.get(2), br = map.get(3);
        // Expects keys 0 to 3. The comparisons are strict, so a corner level with its neighbour
        // fails.
        return tl.y < bl.y && tr.y < br.y && tl.x < tr.x && bl.x < br.x;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points.size() != 4) {
            return;
        }
        // Edges follow the perimeter 0-1-3-2, not the diagonals.
        int[][] edges = {{0, 1}, {1, 3}, {3, 2}, {2, 0}};
        for (int[] e : edges) {
            canvas.drawLine(points.get(e[0]).x, points.get(e[0]).y, points.get(e[1]).x, points.get(e[1]).y, line);
        }
        for (PointF p : points.values()) {
            canvas.drawCircle(p.x, p.y, HANDLE_RADIUS, handle);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = -1;
                for (Map.Entry<Integer, PointF> p : points.entrySet()) {
                    // A touch within 48 px (twice the handle radius) grabs a corner; if several
                    // are that close, the last one iterated wins. Returning false when none is hit
                    // ends this gesture for the view.
                    if (Math.hypot(p.getValue().x - event.getX(), p.getValue().y - event.getY()) < HANDLE_RADIUS * 2) {
                        dragged = p.getKey();
                    }
                }
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    // Clamped to the view: with width 500, an x of -20 becomes 0 and an x of 620
                    // becomes 500.
                    points.get(dragged).set(Math.max(0, Math.min(getWidth(), event.getX())), Math.max(0, Math.min(getHeight(), event.getY())));
                    invalidate();
                }
                return true;
            default:
                // Up, cancel and any other action end the drag.
                dragged = -1;
                return true;
        }
    }
}
