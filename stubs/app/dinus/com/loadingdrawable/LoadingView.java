/*
 * Stand-in for the loadingdrawable library's LoadingView (never published to a registry): a view
 * that shows a spinning loading animation; here a plain ImageView, as the layouts only place it.
 */
package app.dinus.com.loadingdrawable;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LoadingView extends ImageView {
    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
