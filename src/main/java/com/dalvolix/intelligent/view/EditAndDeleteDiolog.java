/*
 * Wraps a styled Dialog whose layout shows an edit entry and a delete entry, both inflated and
 * looked up in the constructor. The three constructors differ only in which labels they set up
 * front, and setEditValue and setDeleteValue can change those labels later. Callers attach a click
 * listener to each entry, choose whether the back key or an outside touch cancels the dialog, then
 * call show and dismiss.
 */
package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dalvolix.intelligent.R;

public class EditAndDeleteDiolog {

    private TextView tv_edit, tv_delete;
    private View dialogView;
    private Dialog dialog;

    public EditAndDeleteDiolog(Context mContext) {
        dialog = new Dialog(mContext, R.style.DialogStyle);
        dialogView = View.inflate(mContext, R.layout.dialog_for_edit_and_delete_local, null);
        tv_edit = (TextView) dialogView.findViewById(R.id.tv_edit);
        tv_delete = (TextView) dialogView.findViewById(R.id.tv_delete);
        dialog.setContentView(dialogView);
    }

    /**
     * Sets both labels before the view becomes the dialog content; the one-string constructor
     * below sets only the edit label and leaves the delete label as the layout defines it.
     */
    public EditAndDeleteDiolog(Context mContext, String editName, String deleteName) {
        dialog = new Dialog(mContext, R.style.DialogStyle);
        dialogView = View.inflate(mContext, R.layout.dialog_for_edit_and_delete_local, null);
        tv_edit = (TextView) dialogView.findViewById(R.id.tv_edit);
        tv_edit.setText(editName);
        tv_delete = (TextView) dialogView.findViewById(R.id.tv_delete);
        tv_delete.setText(deleteName);
        dialog.setContentView(dialogView);

    }

    public EditAndDeleteDiolog(Context mContext, String editName) {
        dialog = new Dialog(mContext, R.style.DialogStyle);
        dialogView = View.inflate(mContext, R.layout.dialog_for_edit_and_delete_local, null);
        tv_edit = (TextView) dialogView.findViewById(R.id.tv_edit);
        tv_edit.setText(editName);
        tv_delete = (TextView) dialogView.findViewById(R.id.tv_delete);
        dialog.setContentView(dialogView);

    }

    /**
     * 设置编辑的事件
     *
     * @param listener
     */
    public void setEditListener(View.OnClickListener listener) {
        // Replaces any earlier listener; clicking the entry does not close the dialog by itself,
        // so the listener must call dismiss if the dialog should close.
        tv_edit.setOnClickListener(listener);
    }

    /**
     * 设置编辑的名字
     * @param editName
     */
    public void setEditValue(String editName) {
        tv_edit.setText(editName);
    }


    /**
     * 设置删除的名字
     * @param deleteName
     */
    public void setDeleteValue(String deleteName) {
        tv_delete.setText(deleteName);
    }
    /**
     * 设置删除的的事件
     */
    public void setDeleteListener(View.OnClickListener listener) {
        tv_delete.setOnClickListener(listener);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
    }

    /**
     * Controls whether the back key cancels the dialog, separately from setCanceledOnTouchOutside.
     */
    public void setCanceled(boolean cancel) {
        dialog.setCancelable(cancel);
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
        }
    }
}
