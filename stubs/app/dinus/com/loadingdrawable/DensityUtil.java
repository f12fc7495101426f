/*
 * Stand-in for the loadingdrawable library's density helper (never published to a registry).
 */
package app.dinus.com.loadingdrawable;

import android.content.Context;

public class DensityUtil {
    /** dp to pixels on the context's display. */
    public static float dip2px(Context context, float dpValue) {
        return dpValue * context.getResources().getDisplayMetrics().density;
    }
}
