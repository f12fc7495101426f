package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolix.intelligent.R;

/**
 * Dialog with a title and one line of text to edit (a name, a password) over
 * R.layout.dialog_name_edit, with cancel / sure buttons. getText returns the input as typed.
 */
public class NameEditDialog {

    private Dialog dialog;
    private TextView tv_title;
    private EditText et_name;
    private Button bt_sure, bt_cancle;

    public NameEditDialog(Context mContext) {
        dialog = new Dialog(mContext, R.style.DialogStyle);
        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_name_edit, null);
        tv_title = (TextView) view.findViewById(R.id.tv_dialog_title);
        et_name = (EditText) view.findViewById(R.id.et_dialog_name);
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

    public void setTitle(String title) {
        tv_title.setText(title);
    }

    /** Puts the text in the field with the cursor at its end. */
    public void setEditorText(String text) {
        et_name.setText(text);
        et_name.setSelection(et_name.getText().length());
    }

    public String getText() {
        return et_name.getText().toString();
    }

    public void setSureListener(View.OnClickListener listener) {
        bt_sure.setOnClickListener(listener);
    }

    public void setCancleListener(View.OnClickListener listener) {
        bt_cancle.setOnClickListener(listener);
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
