/*
 * DialogFragment whose content is built in code: a white vertical list of centred text rows, one
 * per data entry in order, then a cancel row, in a window anchored to the bottom. Its settings
 * live in fields that only the nested Builder writes, and onCreateDialog reads them when the
 * dialog is created, so all of them must be set before show. An entry row reports its text and
 * dismisses only with callBackDismiss. The cancel row always dismisses.
 */
package com.aliyun.iot.homelink.demo.page.my.widget.bottomsheet;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aliyun.iot.homelink.demo.page.my.R;

/**
 * A sheet at the bottom of the screen: one row per given text, then a cancel row. A tap on a row
 * reports its text (onDialogClick), the cancel row reports onCancleClick; with callBackDismiss the
 * sheet closes after reporting.
 */
public class BottomPopUpDialog extends DialogFragment {
    /**
     * Starts empty, so a sheet shown without setDialogData holds only the cancel row.
     */
    private String[] data = new String[0];
    private boolean callBackDismiss;
    /**
     * Maps a row index to a colour resource; an index with no entry reads 0, which keeps the
     * default text colour.
     */
    private final SparseIntArray colors = new SparseIntArray();
    private BottomPopDialogOnClickListener listener;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        LinearLayout list = new LinearLayout(getActivity());
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(0xffffffff);
        for (int i = 0; i < data.length; i++) {
            // Copied to a final local so each click listener keeps its own row's text.
            final String text = data[i];
            TextView row = row(text, colors.get(i, 0));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.onDialogClick(text);
                    if (callBackDismiss) dismiss();
                }
            });
            list.addView(row);
        }
        // The cancel row never reads colors, so it always keeps the default text colour.
        TextView cancel = row(getString(R.string.cancel), 0);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onCancleClick();
                dismiss();
            }
        });
        list.addView(cancel);
        // Must come before setContentView, because a window feature cannot be requested once
        // content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        Window window = dialog.getWindow();
        if (window != null) window.setGravity(Gravity.BOTTOM);
        return dialog;
    }

    private TextView row(String text, int colorRes) {
        TextView tv = new TextView(getActivity());
        tv.setText(text);
        tv.setGravity(Gravity.CENTER);
        // 14 dp in pixels, truncated; at density 3 each side gets 42 px.
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        if (colorRes != 0) tv.setTextColor(ContextCompat.getColor(getActivity(), colorRes));
        return tv;
    }

    public interface BottomPopDialogOnClickListener {
        void onDialogClick(String text);

        void onCancleClick();
    }

    public static class Builder {
        private final BottomPopUpDialog dialog = new BottomPopUpDialog();

        public Builder setDialogData(String[] data) {
            dialog.data = data;
            return this;
        }

        public Builder setCallBackDismiss(boolean dismiss) {
            dialog.callBackDismiss = dismiss;
            return this;
        }

        public Builder setItemTextColor(int index, int colorRes) {
            dialog.colors.put(index, colorRes);
            return this;
        }

        public Builder setItemOnListener(BottomPopDialogOnClickListener listener) {
            dialog.listener = listener;
            return this;
        }

        public BottomPopUpDialog show(FragmentManager manager, String tag) {
            dialog.show(manager, tag);
            return dialog;
        }
    }
}
