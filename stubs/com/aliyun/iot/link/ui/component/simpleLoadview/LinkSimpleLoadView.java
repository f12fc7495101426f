/*
 * Stand-in for the IoT app SDK's loading overlay (not served by any registry): a text that shows
 * the loading tip and hides.
 */
package com.aliyun.iot.link.ui.component.simpleLoadview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class LinkSimpleLoadView extends FrameLayout {
    private final TextView tip;

    public LinkSimpleLoadView(Context context) {
        this(context, null);
    }

    public LinkSimpleLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        tip = new TextView(context);
        addView(tip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setLoadViewLoacation(float position) {
    }

    public void setTipViewLoacation(float position) {
    }

    public void showLoading(String text) {
        tip.setText(text);
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }
}
