/*
 * Sizes a SurfaceView to the full width it is offered and derives its height from that width at a
 * fixed 16:9 ratio, ignoring the height the parent asks for.
 */
package com.dalvolix.intelligent.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

public class ConstantSurfaceView extends SurfaceView {
    private static final float[] Ratio = new float[]{16, 9};

    public ConstantSurfaceView(Context context) {
        super(context);
    }

    public ConstantSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // keep a 16:9 aspect ratio based on the available width
        int heightSize = (int) (widthSize * Ratio[1] / Ratio[0]);
        // Both specs are EXACTLY, so the parent's height limit is overridden; for example, a width
        // of 1080 gives 1080 * 9 / 16 = 607.5, which truncates to 607.
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
