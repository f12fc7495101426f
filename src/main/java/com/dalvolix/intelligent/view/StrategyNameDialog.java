/*
 * Shows a title-less dialog over dialog_strategy_name_local, prefilled through setEditorText, and
 * returns the trimmed name from getText. The caller wires the cancel and sure views, calls show,
 * and closes it with dismiss.
 */
package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dalvolix.intelligent.R;

/**
 * Wraps a dialog that reads a rule's name from dialog_strategy_name_local, with cancel and sure
 * buttons wired by the caller.
 */
public class StrategyNameDialog {
    private Dialog dialog;
    private View dialogView;
    private EditText editor;

    public StrategyNameDialog(Context context) {
        this.dialog = new Dialog(context);
        // The no-title feature must be requested before setContentView, because Android refuses
        // window features once content is set.
        this.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialogView = View.inflate(context, R.layout.dialog_strategy_name_local, null);
        this.dialog.setContentView(this.dialogView);
        this.editor = (EditText) this.dialogView.findViewById(R.id.et_name);
    }

    public void setCancleListener(View.OnClickListener listener) {
        // Nothing here closes the dialog by itself, so the listener has to call dismiss.
        this.dialogView.findViewById(R.id.tv_cancle).setOnClickListener(listener);
    }

    public void setSureListener(View.OnClickListener listener) {
        this.dialogView.findViewById(R.id.tv_sure).setOnClickListener(listener);
    }

    public void setEditorText(String text) {
        this.editor.setText(text);
        // Puts the cursor after the last character: "Home" gives selection 4.
        this.editor.setSelection(this.editor.getText().length());
    }

    public String getText() {
        // Trimming turns "  Night  " into "Night" and a name of only spaces into an empty string.
        return this.editor.getText().toString().trim();
    }

    public void show() {
        this.dialog.show();
    }

    public void dismiss() {
        this.dialog.dismiss();
    }
}
