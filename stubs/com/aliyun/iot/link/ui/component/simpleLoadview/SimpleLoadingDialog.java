/*
 * Stand-in for the IoT app SDK's loading dialog (not served by any registry): a platform
 * ProgressDialog with a spinner and a message.
 */
package com.aliyun.iot.link.ui.component.simpleLoadview;

import android.app.ProgressDialog;
import android.content.Context;

public class SimpleLoadingDialog extends ProgressDialog {

    public SimpleLoadingDialog(Context context) {
        super(context);
        setCancelable(false);
    }

    /** Shows the dialog with the message. */
    public void showLoading(String message) {
        setMessage(message);
        show();
    }
}
