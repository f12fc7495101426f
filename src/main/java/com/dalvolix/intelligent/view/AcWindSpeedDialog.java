/*
 * Bottom-anchored dialog for choosing one of four options, an auto button and three speed buttons,
 * then confirming the choice through a callback. Tapping an option calls setDialogState, which
 * stores a numeric code in styleState and repaints every button. Tapping tv_wind hands the stored
 * code to the registered BottonAnimDialogListener. The dialog does not dismiss itself; the caller
 * decides when to close it.
 */
package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.dinus.com.loadingdrawable.DensityUtil;

import com.dalvolix.intelligent.R;

public class AcWindSpeedDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_wind;
    private BottonAnimDialogListener mListener;

    /**
     * Codes in use are 0 for auto and 2, 3 and 4 for the three speed buttons; 1 is never assigned
     * here. The field is public, so callers can read it directly.
     */
    public int styleState = 0;

    private RelativeLayout rl_auto,rl_speed_1,rl_speed_2,rl_speed_3;
    private ImageView iv_auto,iv_speed_1,iv_speed_2,iv_speed_3;

    public AcWindSpeedDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        mContext = context;
        // Views are inflated and wired in the constructor, so every view field is set before
        // setDialogState can run.
        init();
    }

    public void init() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Inflated with no parent, so the XML root's own layout params are not applied and the
        // dialog's content view decides the sizing.
        View themeview = inflater.inflate(R.layout.dg_ac_wind_speed, null);

        rl_auto = (RelativeLayout)themeview.findViewById(R.id.rl_auto);
        iv_auto = (ImageView)themeview.findViewById(R.id.iv_auto);
        rl_speed_1 = (RelativeLayout)themeview.findViewById(R.id.rl_speed_1);
        iv_speed_1 = (ImageView)themeview.findViewById(R.id.iv_speed_1);
        rl_speed_2 = (RelativeLayout)themeview.findViewById(R.id.rl_speed_2);
        iv_speed_2 = (ImageView)themeview.findViewById(R.id.iv_speed_2);
        rl_speed_3 = (RelativeLayout)themeview.findViewById(R.id.rl_speed_3);
        iv_speed_3 = (ImageView)themeview.findViewById(R.id.iv_speed_3);
        tv_wind = (TextView)themeview.findViewById(R.id.tv_wind);

        rl_auto.setOnClickListener(this);
        rl_speed_1.setOnClickListener(this);
        rl_speed_2.setOnClickListener(this);
        rl_speed_3.setOnClickListener(this);
        tv_wind.setOnClickListener(this);
        /*
         * 获取Dialog的窗口并设置显示位置
         */
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);//Dialog界面底部显示
            WindowManager.LayoutParams lp = window.getAttributes();
            // With bottom gravity, lp.y is an offset up from the bottom edge, here 10dp converted
            // to pixels for the screen density.
            lp.y= (int) DensityUtil.dip2px(mContext, 10);//距离屏幕最底部10dp
            window.setAttributes(lp);
        }
        // Nothing is highlighted yet, because setState runs only after setDialogState. The
        // layout's own drawables show until a caller or a tap sets a state.
        setContentView(themeview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_auto:
                this.setDialogState(0);
                break;
            case R.id.rl_speed_1:
                this.setDialogState(2);
                break;
            case R.id.rl_speed_2:
                this.setDialogState(3);
                break;
            case R.id.rl_speed_3:
                this.setDialogState(4);
                break;
            // A confirm tap reports the current styleState, for example 3 after rl_speed_2 was
            // tapped; without a listener the tap does nothing.
            case R.id.tv_wind:
                if (mListener != null) {
                    mListener.onItem1Listener(styleState);
                }
                break;
        }
    }

    /**
     * Stores a single listener; a later call replaces it, and null disables the confirm callback.
     */
    public void setOnClickListener(BottonAnimDialogListener listener) {
        mListener = listener;
    }

    public interface BottonAnimDialogListener {
        void onItem1Listener(int state);
    }

    public void setDialogState(int state) {
        styleState = state;
        this.setState();
    }

    /**
     * Resets all four buttons to the gray background and unselected icon first, so at most one
     * highlight remains when switching from another state.
     */
    private void setState() {
        rl_auto.setBackgroundResource(R.drawable.circle_wind_gray);
        iv_auto.setBackgroundResource(R.drawable.ac_auto_copy);
        rl_speed_1.setBackgroundResource(R.drawable.circle_wind_gray);
        iv_speed_1.setBackgroundResource(R.drawable.ac_speed_1_copy);
        rl_speed_2.setBackgroundResource(R.drawable.circle_wind_gray);
        iv_speed_2.setBackgroundResource(R.drawable.ac_speed_2_copy);
        rl_speed_3.setBackgroundResource(R.drawable.circle_wind_gray);
        iv_speed_3.setBackgroundResource(R.drawable.ac_speed_3_copy);
        switch (styleState) {
            case 0:
                rl_auto.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_auto.setBackgroundResource(R.drawable.ac_auto);
                break;
            case 2:
                rl_speed_1.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_speed_1.setBackgroundResource(R.drawable.ac_speed_1);
                break;
            case 3:
                rl_speed_2.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_speed_2.setBackgroundResource(R.drawable.ac_speed_2);
                break;
            case 4:
                rl_speed_3.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_speed_3.setBackgroundResource(R.drawable.ac_speed_3);
                break;
            // Any other code, including 1, leaves all four buttons gray.
            default:
                break;
        }
    }
}
