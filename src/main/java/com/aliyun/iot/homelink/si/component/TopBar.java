/*
 * Builds a title bar entirely in code: a left slot (text or icon), a centered single-line title, a
 * right slot (text or icon) and an optional thin divider along the bottom. It is configured from
 * the TopBar styleable attributes, either from XML at construction or later through setStyle(int);
 * both go through applyStyle. Child views are created lazily on first need and only shown or
 * hidden on later calls, so applying a style again does not add duplicates. Taps reach the
 * listener interfaces by way of the "left" and "right" view tags.
 */
package com.aliyun.iot.homelink.si.component;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TopBar extends FrameLayout implements View.OnClickListener{
    private TextView leftTV = null;
    /**
     * The left icon sits inside a 60dp FrameLayout container that carries the tag and click
     * listener, so showing or hiding the slot must also change the container.
     */
    private View leftIconView = null;
    private TextView titleTV = null;
    private TextView rightTV = null;
    private View rightIconView = null;
    // 标题的文字大小
    private int titleTextSize = 16;
    // 是否显示灰色Lin
    private boolean isShowLin = true;
    private View dividerView = null;

    private OnLeftClickListener onLeftClickListener = null;
    private OnRightClickListener onRightClickListener = null;

    //region 初始化
    public TopBar(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public TopBar(@NonNull Context context) {
        // Every constructor funnels into the three-argument one, so initView runs exactly once per
        // instance.
        this(context, null);
    }

    public TopBar(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs){
        setStyle(context, attrs);
    }
    //endregion

    /** 添加顶部栏分割线 */
    private void addDivider(Context context){
        View v = new View(context);
        v.setBackgroundColor(0xFFCCCCCC);
        // The divider height is 0.5dp converted to pixels and cast to int, which truncates; at
        // density 3.0 that gives 1.5 px, which becomes 1 px.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, getResources().getDisplayMetrics()));
        layoutParams.gravity = Gravity.BOTTOM;
        v.setLayoutParams(layoutParams);
        dividerView = v;
        addView(v);
    }

    //region set属性
    private void setStyle(Context context, AttributeSet attrs){
        // In the one-argument constructor attrs is null, so every attribute falls back to the
        // defaults given in applyStyle.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TopBar);
        applyStyle(typedArray);
        // The TypedArray is recycled only after applyStyle has read every value it needs, since it
        // must not be used once recycled.
        typedArray.recycle();
    }
    /** 设置样式 */
    public void setStyle(@StyleRes int style){
        TypedArray typedArray = getContext().obtainStyledAttributes(style, R.styleable.TopBar);
        applyStyle(typedArray);
        typedArray.recycle();
    }
    /** 设置标题 */
    public void setTitle(String title){
        // The constructor always runs applyStyle, which creates the title view, so after
        // construction this normally just updates the text.
        if(titleTV == null) createTitleTV(title);
        else titleTV.setText(title);
    }
    //endregion

    //region create view
    /** 应用样式 */
    private void applyStyle(TypedArray typedArray){
        // This reads isShowLin before the title view is created, and titleTextSize is applied to
        // the title view after it is created.
        isShowLin = typedArray.getBoolean(R.styleable.TopBar_top_bar_is_show_lin, true);
        // The size is read as a plain integer and later applied in sp, so 16 means 16sp.
        titleTextSize = typedArray.getInt(R.styleable.TopBar_top_bar_title_text_size, 16);
        String leftString = typedArray.getString(R.styleable.TopBar_top_bar_left_string);
        // A resource id of 0 means the attribute was not set, which is why the icon branches test
        // for a value greater than 0.
        int leftIcon = typedArray.getResourceId(R.styleable.TopBar_top_bar_left_icon, 0);
        String titleString = typedArray.getString(R.styleable.TopBar_top_bar_title);
        String rightString = typedArray.getString(R.styleable.TopBar_top_bar_right_string);
        int rightIcon = typedArray.getResourceId(R.styleable.TopBar_top_bar_right_icon, 0);
        ColorStateList rightTextColorStateList = typedArray.getColorStateList(R.styleable.TopBar_top_bar_right_color_list);

        // Text wins over an icon: if both the left string and left icon are set, the text is shown
        // and any existing icon is hidden.
        if(!TextUtils.isEmpty(leftString)){
            // 添加文字左标签
            if(leftTV == null){
                leftTV = new TextView(getContext());
                leftTV.setTag("left");
                leftTV.setOnClickListener(this);
                leftTV.setGravity(Gravity.CENTER_VERTICAL);
                leftTV.setPadding((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()), leftTV.getTop(), leftTV.getRight(), leftTV.getBottom());
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                leftTV.setLayoutParams(layoutParams);
                // The 60dp minimum width matches the title's 60dp side margins, so the left slot
                // does not overlap the title.
                leftTV.setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
                // DIP units make this text ignore the user's font scale, unlike the title, which
                // uses SP.
                leftTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                leftTV.setTextColor(0xFF1FC88B);
                addView(leftTV);
            }
            leftTV.setVisibility(VISIBLE);
            if(leftIconView != null) leftIconView.setVisibility(GONE);
            leftTV.setText(leftString);
        } else if(leftIcon > 0){
            // 添加左图标
            if(leftIconView == null){
                // The container is 60dp wide and full height and holds the tag and listener, so
                // the whole area is tappable, not just the 9.5 by 19dp icon.
                FrameLayout iconParent = new FrameLayout(getContext());
                iconParent.setTag("left");
                iconParent.setOnClickListener(this);
                iconParent.setLayoutParams(new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()), LayoutParams.MATCH_PARENT));

                leftIconView = new View(getContext());
                LayoutParams layoutParams = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 9.5f, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 19, getResources().getDisplayMetrics()));
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                leftIconView.setLayoutParams(layoutParams);
                iconParent.addView(leftIconView);
                addView(iconParent);
            }

            if(leftTV != null) leftTV.setVisibility(GONE);
            ((View) leftIconView.getParent()).setVisibility(VISIBLE);
            leftIconView.setVisibility(VISIBLE);
            // The icon is drawn as the view's background, so the drawable is stretched to the
            // fixed 9.5 by 19dp box.
            leftIconView.setBackgroundResource(leftIcon);
        } else {
            // 隐藏所有
            if(leftTV != null) leftTV.setVisibility(GONE);
            if(leftIconView != null)leftIconView.setVisibility(GONE);
            // Both the icon and its container are hidden, so no empty tappable area remains on the
            // left.
            if(leftIconView != null)((View) leftIconView.getParent()).setVisibility(GONE);
        }

        // The title is created or updated on every style application; a missing title attribute
        // gives a null string, which leaves the title empty.
        createTitleTV(titleString);
        // The size is set again here because a title view that already exists keeps the size from
        // the previous style.
        titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSize);

        if(!TextUtils.isEmpty(rightString)){
            // 添加文字右标签
            if(rightTV == null){
                rightTV = new TextView(getContext());
                rightTV.setTag("right");
                rightTV.setOnClickListener(this);
                rightTV.setGravity(Gravity.CENTER_VERTICAL|Gravity.RIGHT);
                rightTV.setPadding(0, 0, (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()), 0);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity =  Gravity.RIGHT;
                rightTV.setLayoutParams(layoutParams);
                rightTV.setMinWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()));
                rightTV.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                // The color list is read only when the right text view is first created, so a
                // later style with a different color list does not recolor it.
                if(rightTextColorStateList != null){
                    rightTV.setTextColor(rightTextColorStateList);
                } else {
                    rightTV.setTextColor(0xFF1FC88B);
                }
                addView(rightTV);
            }
            rightTV.setVisibility(VISIBLE);
            if(rightIconView != null) rightIconView.setVisibility(GONE);
            rightTV.setText(rightString);
        } else if(rightIcon > 0){
            // 添加右图标
            if(rightIconView == null){
                FrameLayout iconParent = new FrameLayout(getContext());
                iconParent.setTag("right");
                iconParent.setOnClickListener(this);
                LayoutParams lp = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics()), LayoutParams.MATCH_PARENT);
                lp.gravity = Gravity.RIGHT;
                iconParent.setLayoutParams(lp);

                rightIconView = new View(getContext());
                // The right icon is a fixed 30 by 30dp box, placed 16dp from the right edge inside
                // its 60dp container.
                LayoutParams layoutParams = new LayoutParams((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()), (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, getResources().getDisplayMetrics()));
                layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
                layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
                rightIconView.setLayoutParams(layoutParams);
                iconParent.addView(rightIconView);
                addView(iconParent);
            }
            if(rightTV != null) rightTV.setVisibility(GONE);
            ((View) rightIconView.getParent()).setVisibility(VISIBLE);
            rightIconView.setVisibility(VISIBLE);
            rightIconView.setBackgroundResource(rightIcon);
        } else {
            // 隐藏所有
            if(rightTV != null) rightTV.setVisibility(GONE);
            if(rightIconView != null)rightIconView.setVisibility(GONE);
            if(rightIconView != null)((View) rightIconView.getParent()).setVisibility(GONE);
        }

        // The divider view is created once and then shown or hidden on later calls.
        if(isShowLin){
            // On the first application the divider is added after the other children, so it draws
            // over them along the bottom edge.
            if(dividerView == null) addDivider(getContext());
            else dividerView.setVisibility(VISIBLE);
        } else if(dividerView != null){
            dividerView.setVisibility(GONE);
        }
    }
    /** 创建标题 */
    private void createTitleTV(String title){
        if(titleTV == null){
            // With 60dp margins on each side, the title fills the width left between the two side
            // slots, stays centered and is cut with an ellipsis at the end.
            titleTV = new TextView(getContext());
            titleTV.setTag("titleTV");
            LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            layoutParams.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            layoutParams.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            titleTV.setLayoutParams(layoutParams);
            titleTV.setGravity(Gravity.CENTER);
            titleTV.setSingleLine();
            titleTV.setEllipsize(TextUtils.TruncateAt.END);
            titleTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.titleTextSize);
            titleTV.setTextColor(0xFF000000);
            addView(titleTV);
        }
        titleTV.setText(title);
    }
    //endregion

    //region 点击事件回调接口
    @Override
    public void onClick(View v) {
        // Only the left and right slots have this listener attached; the title's "titleTV" tag
        // never reaches here.
        String tag = (String) v.getTag();
        if("left".equals(tag)){
            // A tap with no listener set is ignored.
            if(onLeftClickListener != null) onLeftClickListener.onLeftClick();
        } else if("right".equals(tag)){
            if(onRightClickListener != null) onRightClickListener.onRightClick();
        }
    }
    public void setOnLeftClickListener(OnLeftClickListener onLeftClickListener){
        this.onLeftClickListener = onLeftClickListener;
    }
    public void setOnRightClickListener(OnRightClickListener onRightClickListener){
        this.onRightClickListener = onRightClickListener;
    }
    public interface OnLeftClickListener {
        void onLeftClick();
    }
    public interface OnRightClickListener {
        void onRightClick();
    }
    //endregion

    /** 设置右侧TextView enabled validated能不能点击 */
    public void setRightTextViewEnabled(boolean enabled) {
        // These right-side helpers act only on the text view, not the right icon, and do nothing
        // if no right text was ever configured.
        if (rightTV != null)
            rightTV.setEnabled(enabled);
    }

    /** 设置右侧textView的文字 */
    public void setRightTextViewText(String text) {
        if (rightTV != null)
            rightTV.setText(text);
    }

    public void goneRightButton() {
        if (rightTV != null)
            rightTV.setVisibility(GONE);
    }

    public void showRightButton() {
        if (rightTV != null)
            rightTV.setVisibility(VISIBLE);
    }
}
