/*
 * Builds a horizontal row in code, without a layout file: the title at its own width, then the
 * content taking all the space left and aligned to the end, then an arrow icon. When inflated from
 * XML the title is read from niv_title. With no such attribute, or with the one-argument
 * constructor, the title starts empty. setTitle, setContent and hideArrow change the row later.
 */
package com.aliyun.iot.homelink.demo.page.my.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;

/**
 * One row of a settings list: a title on the left, a content text and an arrow on the right. The
 * title can come from the layout (attribute niv_title) or from setTitle.
 */
public class NItemView extends LinearLayout {
    private final TextView tvTitle;
    private final TextView tvContent;
    private final ImageView ivArrow;

    public NItemView(Context context) {
        this(context, null);
    }

    public NItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 16 dp in pixels, truncated rather than rounded: a density of 1.33 gives 21.28, kept as
        // 21.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        tvTitle = new TextView(context);
        tvContent = new TextView(context);
        tvContent.setGravity(Gravity.END);
        ivArrow = new ImageView(context);
        ivArrow.setImageResource(R.drawable.ic_next_arrow);
        addView(tvTitle, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Width 0 with weight 1 lets the content take whatever the title and arrow leave, so a
        // long text never pushes the arrow off the row.
        addView(tvContent, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(ivArrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NItemView);
        tvTitle.setText(a.getString(R.styleable.NItemView_niv_title));
        // The title has already been set from the array, so it can be recycled as the TypedArray
        // contract requires.
        a.recycle();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setContent(String content) {
        tvContent.setText(content);
    }

    public void hideArrow() {
        ivArrow.setVisibility(View.GONE);
    }
}
