package view.showCase.shape;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A rectangular showcase hole of the given size, centred on the target.
 */
public class RectangleShape implements Shape {

    private final int width;
    private final int height;

    public RectangleShape(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void draw(Canvas canvas, Paint paint, int centerX, int centerY) {
        canvas.drawRect(centerX - width / 2f, centerY - height / 2f, centerX + width / 2f, centerY + height / 2f, paint);
    }
}
