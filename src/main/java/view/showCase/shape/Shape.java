package view.showCase.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The hole a showcase cuts around its target.
 */
public interface Shape {
    void draw(Canvas canvas, Paint paint, int centerX, int centerY);
}
