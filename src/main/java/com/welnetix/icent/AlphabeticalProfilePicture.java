/*
 * Draws a filled oval with a diagonal two-color gradient behind a centered string in bold white
 * 90-pixel text, uppercased when set. Callers change the string or colors through the setters.
 * Each setter calls invalidate, so the next onDraw rebuilds the gradient for the view's current
 * size.
 */
package com.welnetix.icent;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

public class AlphabeticalProfilePicture extends View {
    private Paint gradientPaint;
    private Paint textPaint;
    private String letter = "A";
    /**
     * Both defaults are opaque black, so the oval is solid black until setGradientColors is
     * called. LinearGradient with a null positions array spreads the colors evenly and rejects
     * arrays with fewer than two colors.
     */
    private int[] gradientColors = {0xFF000000, 0xFF000000};

    public AlphabeticalProfilePicture(Context context) {
        super(context);
        init();
    }

    public AlphabeticalProfilePicture(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(90f);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    public void setLetter(String letter) {
        // A null argument throws NullPointerException here. The whole string is drawn, not only
        // its first character.
        this.letter = letter.toUpperCase();
        invalidate();
    }

    public void setGradientColors(int[] colors) {
        this.gradientColors = colors;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int width = getWidth();
        int height = getHeight();

        // Rebuilt on every draw so the gradient always runs from the top-left corner to the
        // bottom-right corner of the current bounds.
        LinearGradient gradient = new LinearGradient(
                0, 0, width, height,
                gradientColors, null, Shader.TileMode.CLAMP
        );

        gradientPaint.setShader(gradient);

        // Draw a circular background
        RectF circle = new RectF(0, 0, getWidth(), getHeight());
        canvas.drawOval(circle, gradientPaint);

        float x = getWidth() / 2f;
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to center the glyphs. For example, if ascent is -84 and descent 22 on a 200-pixel-high
        // view, y = 100 - (-62)/2 = 131.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(letter, x, y, textPaint);
    }
}
