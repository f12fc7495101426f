/*
 * Image view that keeps a checked flag and exposes it as the Android state_checked drawable state,
 * so a state-list drawable can switch images. setChecked and toggle change the flag and refresh
 * the drawable state, which calls back into onCreateDrawableState to merge the checked state in. A
 * click listener set on it is wrapped so that every click toggles first.
 */
package com.aliyun.iot.ilop.page.deviceadd.bind;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

public class CheckableImageView extends AppCompatImageView implements Checkable {
    private boolean mChecked = false;
    private static final int[] CHECKED_STATE_SET = {
            android.R.attr.state_checked
    };

    public CheckableImageView(Context context) {
        super(context);
    }

    public CheckableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // One extra slot is requested so the checked state has room when it is merged in.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
        if(isChecked()) {
            mergeDrawableStates(drawableState, CHECKED_STATE_SET);
        }

        return drawableState;
    }

    @Override
    public void setChecked(boolean checked) {
        // The drawable state is refreshed only on a real change, so repeated calls with the same
        // value do no work.
        if(mChecked != checked) {
            mChecked = checked;
            refreshDrawableState();
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    @Override
    public void setOnClickListener(final View.OnClickListener l) {
        // The wrapper toggles before delegating, so the given listener already sees the new state
        // through isChecked.
        super.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
                l.onClick(v);
            }
        });
    }
}
