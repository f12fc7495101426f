/*
 * Static helpers that turn a failed network call into a short toast. The message is chosen from
 * the exception type or the response code, and it is always shown through the main thread handler,
 * so callers may invoke it from any thread.
 */
package com.aliyun.iot.homelink.si.component;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.aliyun.iot.aep.sdk.apiclient.callback.IoTResponse;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.aliyun.iot.link.ui.component.LinkToast;

import java.io.IOException;

public class ExceptionToast {
    public static void toastNetworkException(Context context, Exception e){
        if(context == null) return;
        // Only an IOException counts as a connectivity error; any other exception, including null,
        // gets the generic request-failed text.
        if(e != null && e instanceof IOException){
            //网络连接错误
            toastNetworkMessage(context, context.getString(R.string.network_error));
        }
        else {
            toastNetworkMessage(context, context.getString(R.string.request_failed));
        }
    }

    public static void toastNetworkResponseError(Context context, IoTResponse response){
        if(context == null) return;
        String errMsg = null;
        if(response == null){
            errMsg = context.getString(R.string.request_failed);
        } else {
            // A response with code 200 leaves errMsg null and shows nothing; a non-200 response
            // with an empty localized message is also silent.
            if(200 != response.getCode()){
                errMsg = response.getLocalizedMsg();
            }
        }
        if(TextUtils.isEmpty(errMsg)){
            return;
        }
        toastNetworkMessage(context, errMsg);
    }

    private static void toastNetworkMessage(final Context context, final String msg){
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                LinkToast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
