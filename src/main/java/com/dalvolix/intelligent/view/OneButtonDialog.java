/*
 * Builds the dialog once in the constructor and keeps its views in fields, so setTitle, setContent
 * and the listener can be set before or after show().
 */
package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvolix.intelligent.R;

/**
 * Notice dialog with a title, a message and one sure button over R.layout.dialog_one_button; the
 * button closes the dialog unless a listener replaces that.
 */
public class OneButtonDialog {

    private Dialog dialog;
    private TextView tv_title, tv_content;
    private Button bt_sure;

    public OneButtonDialog(Context mContext) {
        // R.style.DialogStyle gives the window its look; the layout is inflated without a parent
        // and handed to the dialog below.
        dialog = new Dialog(mContext, R.style.DialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_one_button, null);
        tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        bt_sure = (Button) view.findViewById(R.id.bt_dialog_sure);
        // Default action only: setSureListerner replaces this listener outright, so a caller's
        // listener must call dismiss() itself if the dialog should close.
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
    }

    /**
     * Takes a string resource id, while setContent takes plain text.
     */
    public void setTitle(int titleId) {
        tv_title.setText(titleId);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public void setSureListerner(View.OnClickListener listener) {
        bt_sure.setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
