/*
 * Weex module for page-level UI actions called from JavaScript. Most methods turn a JS call into a
 * MessageEvent posted on the default EventBus, where a subscriber performs the navigation, title,
 * toast or loading change. showTitleBar only logs, and fireGlobalEvent only answers its callback.
 */
package com.dalvolix.intelligent.bean.module;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.dalvolix.intelligent.event.MessageEvent;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

import org.greenrobot.eventbus.EventBus;

/**
 * Base  function.
 */

public class WXBaseModule extends WXModule {
    private static final String TAG = "WeexModule";


    /**
     * Turns a JS page path into the name sent with NewPageEvent. An empty or null URL is ignored.
     * One leading "/" is removed, then every "weex." is deleted, so "/weex.login.js" becomes
     * "login.js".
     */
    @JSMethod(uiThread = true)
    public void loadPage(String url) {
        Log.d(TAG, "loadPage:" + url);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (url.startsWith("/")) {
            url = url.substring(1);
        }
        if (url.contains("weex.")) {
            url = url.replace("weex.", "");
        }
        Log.d(TAG, "loadNewPage:" + url);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.NewPageEvent, url));
    }


    @JSMethod(uiThread = true)
    public void showTitleBar(boolean show) {
        Log.d(TAG, "showTitleBar" + show);
    }

    @JSMethod(uiThread = true)
    public void close(String reason) {
        Log.d(TAG, "close" + reason);
        // Notify login activity changed.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.ClosePage, null));
    }

    @JSMethod(uiThread = true)
    public void setTitle(String title) {
        Log.d(TAG, "setTitle:" + title);
        EventBus.getDefault().post(new MessageEvent(MessageEvent.SetTitle, title));
    }

    @JSMethod(uiThread = true)
    public void showLoadingOnlyText(String mesg) {
        Log.d(TAG, "showLoadingOnlyText" + mesg);

        EventBus.getDefault().post(new MessageEvent(MessageEvent.ShowToast, mesg));
    }

    @JSMethod(uiThread = true)
    public void showLoading(String mesg) {
        Log.d(TAG, "showLoading" + mesg);

        EventBus.getDefault().post(new MessageEvent(MessageEvent.ShowLoading, mesg));
    }

    @JSMethod(uiThread = true)
    public void hideLoading() {
        Log.d(TAG, "hideLoading");

        EventBus.getDefault().post(new MessageEvent(MessageEvent.HideLoading, null));
    }

    /**
     * Replies with an empty JSON object.
     */
    @JSMethod
    public void fireGlobalEvent(String keyName, String data, JSCallback callback) {
        // keyName and data are not used, and a null callback is tolerated.
        if (callback != null) {
            callback.invoke(new JSONObject());
        }
    }


}
