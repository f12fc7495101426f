/*
 * Keeps a clear mark as the right compound drawable exactly while the field holds text, and
 * empties the field when a touch is released over that mark. The view registers itself as its own
 * text watcher, so each text change re-runs updateClear. Clearing by touch therefore also removes
 * the mark.
 */
package com.aliyun.iot.homelink.demo.page.my.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.aliyun.iot.homelink.demo.page.my.R;

/**
 * An EditText with a clear mark at its right end while it holds text; touching the mark empties it.
 */
public class ClearEditText extends EditText implements TextWatcher {
    private Drawable clearDrawable;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        clearDrawable = ContextCompat.getDrawable(context, R.drawable.ic_clear_text);
        // A drawable given to setCompoundDrawables draws only with bounds already set, so its
        // intrinsic size is fixed here once.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        addTextChangedListener(this);
        // Covers text the layout already gave before the watcher was added; later changes reach
        // updateClear through onTextChanged.
        updateClear();
    }

    private void updateClear() {
        setCompoundDrawables(null, null, length() > 0 ? clearDrawable : null, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Index 2 is the right drawable. The touch counts only on release, and only when its x
        // lies in the total right padding, which includes the mark's width.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateClear();
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
