/*
 * Stand-in for the IoT app SDK's router (not served by any registry). A URL with a registered
 * handler (matched without its query) goes to that handler; any other URL (hld://, hls://, or a
 * plug-in's link:// whose plug-in has a stand-in page) becomes a VIEW intent with the URL as data,
 * which the manifest's intent filters match inside this app. A URL that nothing resolves (an
 * outside plug-in's link://, or a screen that is not built) is logged and dropped, and the call
 * answers false.
 */
package com.aliyun.iot.aep.component.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Router {
    private static final String TAG = "Router";
    private static final Router INSTANCE = new Router();
    private final Map<String, IUrlHandler> handlers = new HashMap<>();

    public static Router getInstance() {
        return INSTANCE;
    }

    public void registerModuleUrlHandler(String url, IUrlHandler handler) {
        handlers.put(url, handler);
    }

    public boolean toUrl(Context context, String url) {
        return toUrl(context, url, null, 0);
    }

    public boolean toUrl(Context context, String url, Bundle bundle) {
        return toUrl(context, url, bundle, 0);
    }

    public boolean toUrl(Context context, String url, Bundle bundle, int code) {
        IUrlHandler handler = handlers.get(withoutQuery(url));
        if (handler != null) {
            handler.onUrlHandle(context, url, bundle, true, code);
            return true;
        }
        Intent intent = viewIntent(context, url, bundle);
        if (intent == null) return false;
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        return true;
    }

    public boolean toUrlForResult(Activity activity, String url, int requestCode) {
        return toUrlForResult(activity, url, requestCode, null);
    }

    public boolean toUrlForResult(Activity activity, String url, int requestCode, Bundle bundle) {
        IUrlHandler handler = handlers.get(withoutQuery(url));
        if (handler != null) {
            handler.onUrlHandle(activity, url, bundle, true, requestCode);
            return true;
        }
        Intent intent = viewIntent(activity, url, bundle);
        if (intent == null) return false;
        activity.startActivityForResult(intent, requestCode);
        return true;
    }

    private static Intent viewIntent(Context context, String url, Bundle bundle) {
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        // hld://, hls:// and a plug-in's link:// open only where a page declares the URL
        if (context.getPackageManager().resolveActivity(intent, 0) == null) {
            Log.w(TAG, "no screen for " + url);
            return null;
        }
        if (bundle != null) intent.putExtras(bundle);
        return intent;
    }

    private static String withoutQuery(String url) {
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }
}
