/*
 * Stand-in for Android-SpinKit's Sprite (com.github.ybq:Android-SpinKit, not served): a loading
 * indicator drawable in one colour. Each style draws its count of dots in a row; the dots are not
 * animated.
 */
package com.github.ybq.android.spinkit.sprite;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class Sprite extends Drawable {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int dots;
    private int color = 0xFF888888;

    protected Sprite(int dots) {
        this.dots = dots;
        paint.setColor(color);
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
        paint.setColor(color);
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float step = b.width() / (float) dots;
        float r = Math.min(step, b.height()) / 3f;
        for (int i = 0; i < dots; i++) canvas.drawCircle(b.left + step * (i + 0.5f), b.exactCenterY(), r, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
