package com.dalvolix.intelligent.view;

import android.app.Dialog;
import android.content.Context;
import android.view.WindowManager;
import android.webkit.WebView;

import com.dalvolix.intelligent.R;

/**
 * A dialog that shows one web page, such as the licence or the privacy policy from the assets.
 */
public class MessageDialog extends Dialog {
    private final WebView webView;

    public MessageDialog(Context context, WindowManager windowManager) {
        super(context);
        setContentView(R.layout.dialog_message);
        webView = findViewById(R.id.wv_message);
    }

    /** Loads the page at url, to be shown by the next show(). */
    public void setWeb(String url) {
        webView.loadUrl(url);
    }
}
