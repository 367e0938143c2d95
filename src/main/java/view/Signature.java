/*
 * A drawing pad that adds touch strokes to one Path and paints them over an optional earlier image
 * in bitmap. The first down after creation or clear reports 1 to the listener, and clear empties
 * the path and reports 0. save renders a given view into a new bitmap, keeps it in bitmap and
 * writes it as a PNG.
 */
package view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import helper.Network.ApiMethods;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The signature pad: the user draws with a finger. bitmap, when set, is an earlier signature shown
 * under the strokes. The listener hears 1 on the first stroke after a clear and 0 on clear.
 * save draws the signature into bitmap and writes it as a PNG file.
 */
public class Signature extends View {

    /**
     * Drawn under the strokes at the top-left corner; set from outside or by save.
     */
    public Bitmap bitmap;
    private final Path path = new Path();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ApiMethods.IntResponseListner intResponseListner;
    /**
     * True once a stroke has begun since creation or the last clear; it limits the 1 report to
     * once.
     */
    private boolean drawn;

    public Signature(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(6f);
        setBackgroundColor(Color.WHITE);
    }

    public void setIntResponseListner(ApiMethods.IntResponseListner intResponseListner) {
        this.intResponseListner = intResponseListner;
    }

    /**
     * Only the strokes are removed; bitmap is left as it is.
     */
    public void clear() {
        path.reset();
        drawn = false;
        invalidate();
        if (intResponseListner != null) {
            intResponseListner.responseInt(0);
        }
    }

    /**
     * Draws what the pad shows into bitmap and writes it to the file as a PNG.
     */
    public void save(View view, File file) {
        // Math.max keeps the size at least 1x1, since createBitmap rejects a zero width or height,
        // e.g. for a view not yet laid out.
        Bitmap out = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        view.draw(canvas);
        bitmap = out;
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 is ignored; a write failure is only
            // printed and the file may be empty or missing.
            out.compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each down starts a new stroke without joining it to the last one.
                path.moveTo(x, y);
                if (!drawn) {
                    drawn = true;
                    if (intResponseListner != null) {
                        intResponseListner.responseInt(1);
                    }
                }
                // Returning true on down is what makes the view receive the move and up events of
                // the gesture.
                return true;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Each event extends the stroke with a straight segment; up adds the final point.
                path.lineTo(x, y);
                invalidate();
                return true;
            default:
                return false;
        }
    }
}
