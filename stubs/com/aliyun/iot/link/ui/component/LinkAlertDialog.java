/*
 * Stand-in for the IoT app SDK's UI alert dialog (not served by any registry): a platform
 * AlertDialog with a title, a message and positive / negative buttons whose listeners get this
 * dialog. A button closes the dialog after its listener has run.
 */
package com.aliyun.iot.link.ui.component;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class LinkAlertDialog {

    private final AlertDialog dialog;

    private LinkAlertDialog(Builder builder) {
        AlertDialog.Builder b = new AlertDialog.Builder(builder.context)
                .setTitle(builder.title)
                .setMessage(builder.message);
        if (builder.positiveText != null) {
            b.setPositiveButton(builder.positiveText, relay(builder.positiveListener));
        }
        if (builder.negativeText != null) {
            b.setNegativeButton(builder.negativeText, relay(builder.negativeListener));
        }
        dialog = b.create();
    }

    private DialogInterface.OnClickListener relay(final OnClickListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (listener != null) {
                    listener.onClick(LinkAlertDialog.this);
                }
            }
        };
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public interface OnClickListener {
        void onClick(LinkAlertDialog dialog);
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private OnClickListener positiveListener;
        private OnClickListener negativeListener;
        private int type;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveButton(String text, OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** The SDK's look of the dialog; the platform dialog has one look. */
        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public LinkAlertDialog create() {
            return new LinkAlertDialog(this);
        }
    }
}
