/*
 * Paints one red circle whose size comes from the default display rather than from the view's own
 * bounds. Every constructor calls init, which reads the display width and height once; onDraw then
 * centres the circle at half of each value and uses half the width as the radius.
 */
package com.dalvolix.intelligent.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;

public class DrawCircleView extends View {


    private int width;
    private int height;

    public DrawCircleView(Context context) {
        super(context);
        init();
    }

    public DrawCircleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrawCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // These two constructors also run init, so width and height come from the display.
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint("NewApi")
    public DrawCircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        // These are screen pixels read at construction and not refreshed afterwards, so a rotation
        // or a view smaller than the screen leaves them unchanged.
        width = wm.getDefaultDisplay().getWidth();
        height = wm.getDefaultDisplay().getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setAntiAlias(false);
        p.setColor(Color.RED);
        // On a 1080 by 1920 display, the centre is at (540, 960) and the radius is 540, so the
        // circle spans the full screen width.
        canvas.drawCircle(width / 2, height / 2, width / 2, p);
    }
}
