/*
 * A dialog pinned to the bottom of the screen with two wind-mode rings and a confirm text, built
 * the same way as the fan-speed dialog. Tapping a ring stores 1 or 0 in styleState and repaints so
 * that ring is blue. Tapping the confirm text passes the stored code to the listener. Code 2, the
 * starting value, shows both rings grey.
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

public class BottomStyleDialog extends Dialog implements View.OnClickListener {
    private BottonAnimDialogListener mListener;
    private RelativeLayout rl_wind_change, rl_wind_set;
    private ImageView iv_wind_change, iv_wind_set;
    /**
     * Starts at 2, but init never calls setState, so the rings keep the layout's own look until
     * setDialogState is called.
     */
    public int styleState = 2;
    private TextView tv_wind;
    private Context mContext;

    public BottomStyleDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mContext = context;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dg_wind_style, null);
        rl_wind_change = view.findViewById(R.id.rl_wind_change);
        iv_wind_change = view.findViewById(R.id.iv_wind_change);
        rl_wind_set = view.findViewById(R.id.rl_wind_set);
        iv_wind_set = view.findViewById(R.id.iv_wind_set);
        tv_wind = view.findViewById(R.id.tv_wind);
        rl_wind_change.setOnClickListener(this);
        rl_wind_set.setOnClickListener(this);
        tv_wind.setOnClickListener(this);

        // Same bottom placement as the speed dialog: anchored to the bottom and lifted 10 dp.
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            dialogWindow.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();  //获取对话框当前的参数值
            lp.y = (int) DensityUtil.dip2px(mContext, 10);//设置y坐标
            dialogWindow.setAttributes(lp);
        }
        setContentView(view);
    }

    @Override
    public void onClick(View v) {
        // Ring taps only record and repaint; the listener hears of the choice only when tv_wind is
        // tapped.
        switch (v.getId()) {
            case R.id.rl_wind_change:
                styleState = 1;
                setDialogState(1);
                break;
            case R.id.rl_wind_set:
                styleState = 0;
                setDialogState(0);
                break;
            case R.id.tv_wind:
                if (mListener != null) {
                    mListener.onItem1Listener(styleState);
                }
                break;
        }
    }

    public void setOnClickListener(BottonAnimDialogListener btImpl) {
        this.mListener = btImpl;
    }

    public void setDialogState(int styleState) {
        this.styleState = styleState;
        setState();
    }

    private void setState() {
        // Codes 0 and 1 make the matching ring blue and the other grey; 2 makes both grey; other
        // codes leave the rings as they were.
        switch (styleState) {
            case 0:
                rl_wind_change.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_change.setBackgroundResource(R.mipmap.wind_exchage_copy);
                rl_wind_set.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_wind_set.setBackgroundResource(R.mipmap.ac_wind);
                break;
            case 1:
                rl_wind_change.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_wind_change.setBackgroundResource(R.mipmap.wind_exchage);
                rl_wind_set.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_set.setBackgroundResource(R.mipmap.ac_wind_copy);
                break;
            case 2:
                rl_wind_change.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_change.setBackgroundResource(R.mipmap.wind_exchage_copy);
                rl_wind_set.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_set.setBackgroundResource(R.mipmap.ac_wind_copy);
                break;
        }
    }

    public interface BottonAnimDialogListener {
        void onItem1Listener(int styleState);
    }
}
