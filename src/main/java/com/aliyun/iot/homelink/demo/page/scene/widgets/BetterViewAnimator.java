/*
 * Lets callers switch the shown child by its view id instead of by its position.
 */
package com.aliyun.iot.homelink.demo.page.scene.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

/**
 * ViewAnimator whose shown child is chosen by its view id.
 */
public class BetterViewAnimator extends ViewAnimator {

    public BetterViewAnimator(Context context) {
        super(context);
    }

    public BetterViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returns early when that child is already shown, so no switch animation runs. Otherwise the
     * first child with the id is shown, and an id no child has throws IllegalArgumentException.
     */
    public void setDisplayedChildId(int id) {
        if (getDisplayedChildId() == id) {
            return;
        }
        for (int i = 0, count = getChildCount(); i < count; i++) {
            if (getChildAt(i).getId() == id) {
                setDisplayedChild(i);
                return;
            }
        }
        throw new IllegalArgumentException("No view with ID " + id);
    }

    public int getDisplayedChildId() {
        return getChildAt(getDisplayedChild()).getId();
    }
}
