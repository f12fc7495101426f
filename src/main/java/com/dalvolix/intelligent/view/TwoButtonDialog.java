package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.dalvolix.intelligent.R;

/**
 * Confirm dialog with a title, a message and cancel / sure buttons over R.layout.dialog_two_button.
 * The views are inflated in the constructor, so setters may be called before show(); a button
 * without a listener only closes the dialog.
 */
public class TwoButtonDialog {

    private Dialog dialog;
    private TextView tv_title, tv_content;
    private Button bt_sure, bt_cancle;

    public TwoButtonDialog(Context mContext) {
        dialog = new Dialog(mContext, R.style.DialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_two_button, null);
        tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        tv_content = (TextView) view.findViewById(R.id.tv_dialog_content);
        bt_sure = (Button) view.findViewById(R.id.bt_dialog_sure);
        bt_cancle = (Button) view.findViewById(R.id.bt_dialog_cancle);
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        bt_sure.setOnClickListener(close);
        bt_cancle.setOnClickListener(close);
        dialog.setContentView(view);
    }

    public void setTitle(int titleId) {
        tv_title.setText(titleId);
    }

    public void setContent(String content) {
        tv_content.setText(content);
    }

    public void setSureListerner(View.OnClickListener listener) {
        bt_sure.setOnClickListener(listener);
    }

    public void setCancleListerner(View.OnClickListener listener) {
        bt_cancle.setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
