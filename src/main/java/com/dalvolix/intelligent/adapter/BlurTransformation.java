/*
 * Picasso transformation that blurs each bitmap through BlurTool with a fixed radius. A radius of
 * zero or less, or a failed blur, returns the source unchanged.
 */
package com.dalvolix.intelligent.adapter;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Blurs an image.
 */
public class BlurTransformation implements Transformation {
    private int mRadius;

    public BlurTransformation(int radius) {
        mRadius = radius;
    }

    @Override public Bitmap transform(Bitmap source) {
        if (mRadius <= 0) {
            return source;
        }

        Bitmap blurred = source;

        try {
            blurred = BlurTool.blur(source, mRadius);
        } catch (Exception e) {
            // keep the unblurred source
        }

        // Picasso expects the input to be recycled when another bitmap is returned; the source
        // itself must stay alive.
        if (blurred != source) {
            source.recycle();
        }

        return blurred;
    }

    @Override public String key() {
        // Putting the radius in the cache key keeps results for different radii apart.
        return "BlurTransformation(radius=" + mRadius + ")";
    }
}
