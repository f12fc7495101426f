/*
 * Shows a progress dialog built from one layout that holds a content text, a progress bar and a
 * single cancel button. The constructor inflates that layout and sets it as the dialog content.
 * Callers then set the text, pick an animated spinner style, and optionally wire up or hide the
 * button before calling show. The content and progress views are looked up again on each call
 * rather than kept in fields. isShowing and dismiss let callers close the dialog at any later step
 * without tracking its state themselves.
 */
package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.github.ybq.android.spinkit.sprite.Sprite;
import com.github.ybq.android.spinkit.style.ChasingDots;
import com.github.ybq.android.spinkit.style.Circle;
import com.github.ybq.android.spinkit.style.CubeGrid;
import com.github.ybq.android.spinkit.style.DoubleBounce;
import com.github.ybq.android.spinkit.style.FadingCircle;
import com.github.ybq.android.spinkit.style.FoldingCube;
import com.github.ybq.android.spinkit.style.Pulse;
import com.github.ybq.android.spinkit.style.RotatingCircle;
import com.github.ybq.android.spinkit.style.RotatingPlane;
import com.github.ybq.android.spinkit.style.ThreeBounce;
import com.github.ybq.android.spinkit.style.WanderingCubes;
import com.github.ybq.android.spinkit.style.Wave;
import com.dalvolix.intelligent.R;

public class LoadingDialog {

    /**
     * Names the spinner animations that setLoadingStyle can install; each constant maps to the
     * Sprite drawable of the same shape from the SpinKit style package.
     */
    public enum Type {
        ROTATING_PLANE, DOUBLE_BOUNCE, WAVE, WANDERING_CUBES, PULSE, CHASING_DOTS, THREE_BOUNCE, CIRCLE, CUBE_GRID, FADING_CIRCLE, FOLDING_CUBE, ROTATING_CIRCLE
    }

    /**
     * The button view found under the layout's button id, used as the cancel action.
     */
    private TextView tv_cancle;
    private View dialogView;
    private Dialog dialog;

    public LoadingDialog(Context mContext) {
        dialog = new Dialog(mContext, R.style.DialogStyle);
        dialogView = View.inflate(mContext, R.layout.dialog_view_loading_loacl, null);
        dialog.setContentView(dialogView);
        tv_cancle = (TextView) dialogView.findViewById(R.id.button);
    }

    /**
     * 设置取消按钮
     *
     * @param textId
     * @param listener
     */
    public void addNegativeButton(@StringRes int textId, View.OnClickListener listener) {
        // Takes a string resource id, not literal text; the listener replaces any earlier one and
        // does not close the dialog by itself.
        tv_cancle.setText(textId);
        tv_cancle.setOnClickListener(listener);
    }

    /**
     * 隐藏按钮
     */
    public void hideButton() {
        // GONE removes the button from the layout so it takes no space, unlike INVISIBLE.
        tv_cancle.setVisibility(View.GONE);
    }

    /**
     * 设置对话框信息
     * @param s
     */
    public void setContent(String s) {
        // The content view is found afresh on each call instead of being kept in a field.
        TextView tv_content = (TextView) dialogView.findViewById(R.id.content);
        tv_content.setText(s);
    }

    public void setContent(@StringRes int textId) {
        TextView tv_content = (TextView) dialogView.findViewById(R.id.content);
        tv_content.setText(textId);
    }

    /**
     * 使用默认的颜色
     */
    public void setLoadingStyle(Type type) {
        // Falls back to a fixed default color parsed from a hex string, so both overloads end up
        // in the same switch.
        setLoadingStyle(type, Color.parseColor("#13adab"));
    }

    /**
     * 使用自定义的颜色
     * @param type
     * @param color
     */
    public void setLoadingStyle(Type type, @ColorInt int color) {
        // The type selects one Sprite, which is tinted and set as the bar's indeterminate
        // drawable, replacing any style set earlier; for example, WAVE builds a Wave, colors it
        // and installs it.
        ProgressBar progress = (ProgressBar) dialogView.findViewById(R.id.progress);
        Sprite d = null;
        switch (type) {
            case ROTATING_PLANE:
                d = new RotatingPlane();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case DOUBLE_BOUNCE:
                d = new DoubleBounce();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case WANDERING_CUBES:
                d = new WanderingCubes();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case WAVE:
                d = new Wave();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case PULSE:
                d = new Pulse();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case CHASING_DOTS:
                d = new ChasingDots();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case THREE_BOUNCE:
                d = new ThreeBounce();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case CIRCLE:
                d = new Circle();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case CUBE_GRID:
                d = new CubeGrid();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case FADING_CIRCLE:
                d = new FadingCircle();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case FOLDING_CUBE:
                d = new FoldingCube();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            case ROTATING_CIRCLE:
                d = new RotatingCircle();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
            // Reached only for a type not listed above, where it behaves like WAVE; a null type
            // never gets here, because a switch on a null enum throws NullPointerException first.
            default:
                d = new Wave();
                d.setColor(color);
                progress.setIndeterminateDrawable(d);
                break;
        }
    }

    /**
     * 显示效果
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }

    public void setCancelable(boolean flag) {
        dialog.setCancelable(flag);
    }


    public void setCanceledOnTouchOutside(boolean flag) {
        dialog.setCanceledOnTouchOutside(flag);
    }

    /**
     * 是否正在显示
     *
     * @return
     */
    public boolean isShowing() {
        // Returns false when the dialog field is null instead of throwing.
        return dialog != null && dialog.isShowing();
    }

    /**
     * dialog消失
     */
    public void dismiss() {
        // Any exception from dismiss is caught and only printed, so a failed close never reaches
        // the caller.
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
