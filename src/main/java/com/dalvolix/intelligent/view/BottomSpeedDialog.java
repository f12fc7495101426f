/*
 * A dialog pinned to the bottom of the screen, where the user picks one of three fan speeds and
 * then confirms. Tapping a speed ring stores its code in styleState (2 low, 3 normal, 4 high) and
 * repaints the rings so only that one is blue. Tapping the confirm text passes the stored code to
 * the listener without closing the dialog. Code 0 shows all three rings grey.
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

public class BottomSpeedDialog extends Dialog implements View.OnClickListener {
    private BottonAnimDialogListener mListener;
    private RelativeLayout rl_wind_low, rl_wind_normal, rl_wind_high;
    private ImageView iv_wind_low, iv_wind_normal, iv_wind_high;
    /**
     * Public and starting at 0, so a confirm tap before any choice passes 0 to the listener.
     */
    public int styleState = 0;
    private TextView tv_speed_wind;
    private Context mContext;

    public BottomSpeedDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        this.mContext = context;
        init();
    }

    public void init() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.dg_wind_speed, null);
        rl_wind_low = view.findViewById(R.id.rl_wind_low);
        iv_wind_low = view.findViewById(R.id.iv_wind_low);
        rl_wind_normal = view.findViewById(R.id.rl_wind_normal);
        iv_wind_normal = view.findViewById(R.id.iv_wind_normal);
        rl_wind_high = view.findViewById(R.id.rl_wind_high);
        iv_wind_high = view.findViewById(R.id.iv_wind_high);
        tv_speed_wind = view.findViewById(R.id.tv_speed_wind);
        rl_wind_low.setOnClickListener(this);
        rl_wind_normal.setOnClickListener(this);
        rl_wind_high.setOnClickListener(this);
        tv_speed_wind.setOnClickListener(this);
        // The window is anchored to the bottom and lifted 10 dp above the screen edge; getWindow()
        // is null-checked before use.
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
        // A tap on a ring only records and shows the choice; the choice is passed on only when
        // tv_speed_wind is tapped.
        switch (v.getId()) {
            case R.id.rl_wind_low:
                styleState = 2;
                setDialogState(2);
                break;
            case R.id.rl_wind_normal:
                styleState = 3;
                setDialogState(3);
                break;
            case R.id.rl_wind_high:
                styleState = 4;
                setDialogState(4);
                break;
            case R.id.tv_speed_wind:
                if (mListener != null) {
                    // With no listener set, the confirm tap does nothing.
                    mListener.onItem1Listener(styleState);
                }
                break;
        }
    }


    public void setOnClickListener(BottonAnimDialogListener btImpl) {
        this.mListener = btImpl;
    }

    /**
     * Stores the code and repaints the rings at once; setSpeedState below does the same.
     */
    public void setDialogState(int styleState) {
        this.styleState = styleState;
        setState();
    }

    private void setState() {
        // Each known code sets all three rings so exactly one, or none for 0, is blue; any other
        // code, such as 1, leaves the rings as they were.
        switch (styleState) {
            case 0:
                rl_wind_low.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_low.setBackgroundResource(R.mipmap.ac_speed_1_copy);
                rl_wind_normal.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_normal.setBackgroundResource(R.mipmap.ac_speed_2_copy);
                rl_wind_high.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_high.setBackgroundResource(R.mipmap.ac_speed_3_copy);
                break;
            case 2:
                rl_wind_low.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_wind_low.setBackgroundResource(R.mipmap.ac_speed_1);
                rl_wind_normal.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_normal.setBackgroundResource(R.mipmap.ac_speed_2_copy);
                rl_wind_high.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_high.setBackgroundResource(R.mipmap.ac_speed_3_copy);
                break;
            case 3:
                rl_wind_low.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_low.setBackgroundResource(R.mipmap.ac_speed_1_copy);
                rl_wind_normal.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_wind_normal.setBackgroundResource(R.mipmap.ac_speed_2);
                rl_wind_high.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_high.setBackgroundResource(R.mipmap.ac_speed_3_copy);
                break;
            case 4:
                rl_wind_low.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_low.setBackgroundResource(R.mipmap.ac_speed_1_copy);
                rl_wind_normal.setBackgroundResource(R.drawable.circle_wind_gray);
                iv_wind_normal.setBackgroundResource(R.mipmap.ac_speed_2_copy);
                rl_wind_high.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_wind_high.setBackgroundResource(R.mipmap.ac_speed_3);
                break;
        }
    }

    public void setSpeedState(int speed) {
        this.styleState = speed;
        setState();
    }

    /**
     * Separate from the interface of the same name in BottomStyleDialog; it receives the speed
     * code that was confirmed.
     */
    public interface BottonAnimDialogListener {
        void onItem1Listener(int styleState);
    }
}
