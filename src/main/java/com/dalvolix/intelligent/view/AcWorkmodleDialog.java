/*
 * Bottom-anchored dialog for picking one of three modes, shown by the rl_wind_change, rl_heat and
 * rl_wind_set buttons, and confirming the pick through a callback. Each option tap stores a code
 * in styleState via setDialogState and repaints the buttons. Tapping tv_wind passes the stored
 * code to the registered listener without closing the dialog.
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

public class AcWorkmodleDialog extends Dialog implements View.OnClickListener {

    private Context mContext;
    private TextView tv_wind;
    private BottonAnimDialogListener mListener;

    /**
     * Codes are 1 for rl_wind_change, 2 for rl_heat and 3 for rl_wind_set. The initial 0 matches
     * none of them, so confirming before any selection reports 0.
     */
    public int styleState = 0;

    private RelativeLayout rl_heat,rl_wind_change,rl_wind_set;
    private ImageView iv_heat_change,iv_wind_change,iv_wind_set;

    public AcWorkmodleDialog(@NonNull Context context) {
        super(context, R.style.ActionSheetDialogStyle);
        mContext = context;
        // init runs here, so the view fields are set before any setDialogState call.
        init();
    }

    public void init() {

        LayoutInflater inflater = LayoutInflater.from(mContext);
        View themeview = inflater.inflate(R.layout.dg_ac_work_modle, null);

        rl_heat = (RelativeLayout)themeview.findViewById(R.id.rl_heat);
        rl_wind_change = (RelativeLayout)themeview.findViewById(R.id.rl_wind_change);
        iv_wind_change = (ImageView)themeview.findViewById(R.id.iv_wind_change);
        rl_wind_set = (RelativeLayout)themeview.findViewById(R.id.rl_wind_set);
        iv_wind_set = (ImageView)themeview.findViewById(R.id.iv_wind_set);
        tv_wind = (TextView)themeview.findViewById(R.id.tv_wind);
        iv_heat_change = (ImageView)themeview.findViewById(R.id.iv_heat_change);

        rl_wind_change.setOnClickListener(this);
        rl_heat.setOnClickListener(this);
        rl_wind_set.setOnClickListener(this);
        tv_wind.setOnClickListener(this);
        /*
         * 获取Dialog的窗口并设置显示位置
         */
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);//Dialog界面底部显示
            WindowManager.LayoutParams lp = window.getAttributes();
            // Bottom gravity makes lp.y a lift from the bottom edge, here 10dp converted to
            // pixels.
            lp.y= (int) DensityUtil.dip2px(mContext, 10);//距离屏幕最底部10dp
            window.setAttributes(lp);
        }
        // The options keep the layout's drawables until setDialogState first triggers setState.
        setContentView(themeview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_wind_change:
                this.setDialogState(1);
                break;
            case R.id.rl_heat:
                this.setDialogState(2);
                break;
            case R.id.rl_wind_set:
                this.setDialogState(3);
                break;
            // A confirm tap reports styleState, for example 2 after rl_heat was tapped; it is
            // ignored if no listener is set.
            case R.id.tv_wind:
                if (mListener != null) {
                    mListener.onItem1Listener(styleState);
                }
                break;
        }
    }

    /**
     * Holds one listener; a later call replaces it.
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
     * Paints all three buttons gray with their unselected icons, then highlights the one matching
     * styleState. The icons come from both drawable and mipmap resources.
     */
    private void setState() {
        rl_heat.setBackgroundResource(R.drawable.circle_wind_gray);
        iv_heat_change.setBackgroundResource(R.drawable.ac_heat_copy);
        rl_wind_change.setBackgroundResource(R.drawable.circle_wind_gray);
        iv_wind_change.setBackgroundResource(R.mipmap.ac_cold_copy);
        rl_wind_set.setBackgroundResource(R.drawable.circle_wind_gray);
        iv_wind_set.setBackgroundResource(R.mipmap.ac_wind_copy);
        switch (styleState) {
            case 1:
                rl_wind_change.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_wind_change.setBackgroundResource(R.mipmap.ac_cold);
                break;
            case 2:
                rl_heat.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_heat_change.setBackgroundResource(R.drawable.ac_heat);
                break;
            case 3:
                rl_wind_set.setBackgroundResource(R.drawable.circle_wind_blue);
                iv_wind_set.setBackgroundResource(R.mipmap.ac_wind);
                break;
            // Codes outside 1 to 3, such as the initial 0, leave every button gray.
            default:
                break;
        }
    }
}
