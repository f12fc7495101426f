/*
 * Wraps the "my" package's bottom sheet builder. Each setter passes straight through, and the
 * listener is adapted so that row taps reach onDialogClick while cancel taps are dropped. Unlike
 * the wrapped builder, show returns nothing, so callers cannot keep the dialog.
 */
package com.aliyun.iot.homelink.demo.page.share.bottomsheet;

import android.support.v4.app.FragmentManager;

/**
 * The share page's bottom sheet: the "mine" pages' sheet, with a listener that hears only the rows.
 */
public class BottomPopUpDialog {
    public interface BottomPopDialogOnClickListener {
        void onDialogClick(String text);
    }

    public static class Builder {
        private final com.aliyun.iot.homelink.demo.page.my.widget.bottomsheet.BottomPopUpDialog.Builder builder =
                new com.aliyun.iot.homelink.demo.page.my.widget.bottomsheet.BottomPopUpDialog.Builder();

        public Builder setDialogData(String[] data) {
            builder.setDialogData(data);
            return this;
        }

        public Builder setCallBackDismiss(boolean dismiss) {
            builder.setCallBackDismiss(dismiss);
            return this;
        }

        public Builder setItemTextColor(int index, int colorRes) {
            builder.setItemTextColor(index, colorRes);
            return this;
        }

        public Builder setItemOnListener(final BottomPopDialogOnClickListener listener) {
            // The listener must be non-null, because the adapter calls it on every row tap without
            // a check.
            builder.setItemOnListener(new com.aliyun.iot.homelink.demo.page.my.widget.bottomsheet.BottomPopUpDialog.BottomPopDialogOnClickListener() {
                @Override
                public void onDialogClick(String text) {
                    listener.onDialogClick(text);
                }

                // Cancel is ignored here, but the wrapped sheet still dismisses itself after its
                // cancel row.
                @Override
                public void onCancleClick() {
                }
            });
            return this;
        }

        public void show(FragmentManager manager, String tag) {
            builder.show(manager, tag);
        }
    }
}
