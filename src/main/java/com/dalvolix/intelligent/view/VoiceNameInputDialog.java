/*
 * Wraps a styled Dialog around one inflated layout holding a name field, a voice field, a title
 * and cancel/confirm buttons. The two-argument constructor uses a type code to pick the title text
 * and hide one of the fields. The one-argument constructor leaves both fields visible and does not
 * assign the title view. Callers construct it, attach the button listeners, call show, then read
 * the trimmed field text inside the confirm listener and dismiss.
 */
package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalvolix.intelligent.R;

public class VoiceNameInputDialog {
    private Dialog dialog;
    private View dialogView;
    private EditText editor;
    private EditText et_voice;
    private TextView et_voicetitle;
    private int type;

    /**
     * Leaves et_voicetitle and type unassigned, so the title keeps whatever the layout defines.
     */
    public VoiceNameInputDialog(Context context) {
        this.dialog = new Dialog(context, R.style.DialogStyle);
        this.dialogView = View.inflate(context, R.layout.dialog_voice_name_local, null);
        this.dialog.setContentView(this.dialogView);
        this.editor = (EditText) this.dialogView.findViewById(R.id.et_name);
        this.et_voice = (EditText) this.dialogView.findViewById(R.id.et_voice);
    }

    /**
     * Type 0 hides the voice field, 1 shows both fields, and 2 hides the name field; any other
     * value changes nothing and keeps the layout's own title.
     */
    public VoiceNameInputDialog(Context context, int type) {
        this.type = type;
        this.dialog = new Dialog(context, R.style.DialogStyle);
        this.dialogView = View.inflate(context, R.layout.dialog_voice_name_local, null);
        this.editor = (EditText) this.dialogView.findViewById(R.id.et_name);
        this.et_voicetitle = (TextView) this.dialogView.findViewById(R.id.voice_title);
        this.et_voice = (EditText) this.dialogView.findViewById(R.id.et_voice);
        this.dialog.setContentView(this.dialogView);
        if (this.type == 0) {
            this.et_voicetitle.setText("一键配网");
            // GONE, so the field takes no space in the layout.
            this.et_voice.setVisibility(View.GONE);
        } else if (this.type == 1) {
            this.et_voicetitle.setText("声纹录入");
        } else if (this.type == 2) {
            this.et_voicetitle.setText("声纹删除");
            this.editor.setVisibility(View.GONE);
        }
    }

    public void setCancleListener(View.OnClickListener listener) {
        this.dialogView.findViewById(R.id.tv_cancle).setOnClickListener(listener);
    }

    public void setSureListener(View.OnClickListener listener) {
        this.dialogView.findViewById(R.id.tv_sure).setOnClickListener(listener);
    }

    public void setEditorHint(@StringRes int hint) {
        this.editor.setHint(hint);
    }

    /**
     * Trimming means input of only spaces comes back as an empty string.
     */
    public String getText() {
        return this.editor.getText().toString().trim();
    }

    public String getVoiceText() {
        return this.et_voice.getText().toString().trim();
    }

    /**
     * Moves the cursor to the end of the new text; name must not be null because its length is
     * read.
     */
    public void setText(String name) {
        this.editor.setText(name);
        this.editor.setSelection(name.length());
    }

    public void setCanceledOnTouchOutside(boolean value) {
        this.dialog.setCanceledOnTouchOutside(value);
    }

    public void show() {
        if (this.dialog != null) {
            this.dialog.show();
        }
    }

    public void dismiss() {
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
    }
}
