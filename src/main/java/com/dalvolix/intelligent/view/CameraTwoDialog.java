/*
 * Wraps a styled Dialog that holds a title and two buttons. The layout is inflated once in the
 * constructor, so every setter acts on views that already exist. Callers set the title and the ok
 * and cancel click listeners, then call show and later dismiss. The wrapper adds nothing beyond
 * forwarding calls to the dialog and its views.
 */
package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvolix.intelligent.R;

public class CameraTwoDialog {

    private Context mContext;
    private View view;
    private TextView tv_title;
    private Button bt_ok, bt_cancle;
    private Dialog dialog;
    /**
     * Mirrors the text most recently passed to setTitle; it starts as an empty string until a
     * title is set.
     */
    private String titleMsg = "";

    public CameraTwoDialog(Context mContext) {
        this.mContext=mContext;
        dialog = new Dialog(mContext, R.style.DialogStyle);
        initView();
    }
    private void initView() {
        view = LayoutInflater.from(mContext).inflate(R.layout.dialog_camera,null);
        tv_title =(TextView) view.findViewById(R.id.tv_title);
        bt_ok = (Button) view.findViewById(R.id.bt_ok);
        bt_cancle = (Button) view.findViewById(R.id.bt_cancle);
        dialog.setContentView(view);
    }
    public void show(){
        dialog.show();
    }
    public void dismiss(){
        dialog.dismiss();
    }
    public void setTitle(String titleMsg){
        this.titleMsg=titleMsg;
        tv_title.setText(this.titleMsg);
    }
    public void setOnOkClickListener(View.OnClickListener listener) {
        bt_ok.setOnClickListener(listener);
    }

    public void setOnCancleClickListener(View.OnClickListener listener) {
        bt_cancle.setOnClickListener(listener);
    }
}
