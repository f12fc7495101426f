/*
 * Draws an image view with rounded corners by clipping the canvas to a path before the image is
 * drawn. onLayout caches the view's size, and onDraw builds the clip path from that cached size,
 * so clipping only takes effect once a layout pass has run.
 */
package com.dalvolix.intelligent.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 自定义圆角图片
 */

public class CustomRoundAngleImageView extends AppCompatImageView {
    /**
     * Both values stay 0 until the first layout, which makes onDraw skip clipping.
     */
    float width, height;

    public CustomRoundAngleImageView(Context context) {
        this(context, null);
        init(context, null);

    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public CustomRoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // Below API 18 the view uses a software layer, because clipPath was not supported under
        // hardware acceleration on those versions.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each corner is a quadratic curve inset by 12 pixels and controlled by the corner point
        // itself; a 100 by 50 view keeps straight edges from 12 to 88 across and from 12 to 38
        // down.
        if (width >= 12 && height > 12) {
            Path path = new Path();
            path.moveTo(12, 0);
            path.lineTo(width - 12, 0);
            path.quadTo(width, 0, width, 12);
            path.lineTo(width, height - 12);
            path.quadTo(width, height, width - 12, height);
            path.lineTo(12, height);
            path.quadTo(0, height, 0, height - 12);
            path.lineTo(0, 12);
            path.quadTo(0, 0, 12, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
