/*
 * init must run before the Router is asked for these codes. Each register call attaches a handler
 * that builds an explicit intent for the named activity class, passes the bundle on as extras, and
 * starts it in one of three ways depending on the caller's context and request code.
 */
package com.aliyun.iot.homelink.demo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.aliyun.iot.aep.component.router.IUrlHandler;
import com.aliyun.iot.aep.component.router.Router;

/**
 * Registers the native pages that are reached by a page code rather than by a URI: each code opens
 * its activity, for a result when the caller asked with a request code.
 */
public class NativeRouterHelper {
    /**
     * Made eagerly when the class loads, so getInstance always returns the same object.
     */
    private static final NativeRouterHelper INSTANCE = new NativeRouterHelper();

    public static NativeRouterHelper getInstance() {
        return INSTANCE;
    }

    public void init() {
        register("page/categoryList", "com.aliyun.iot.ilop.page.deviceadd.category.CategoryListActivity");
        register("page/bindDevice", "com.aliyun.iot.ilop.page.deviceadd.bind.DeviceBindActivity");
        register("page/productList", "com.aliyun.iot.ilop.page.deviceadd.product.ProductListActivity");
        register("page/scan", "com.aliyun.iot.ilop.page.deviceadd.external.scan.ScanActivity");
    }

    /**
     * The activity is named by a string, so a class that is not in the app only shows up when the
     * code is opened, not at build time.
     */
    private void register(String code, final String activityClass) {
        Router.getInstance().registerModuleUrlHandler(code, new IUrlHandler() {
            @Override
            public void onUrlHandle(Context context, String url, Bundle bundle, boolean isInMainProcess, int requestCode) {
                // setClassName with a Context uses that context's package, so the activity must
                // belong to the running app.
                Intent intent = new Intent().setClassName(context, activityClass);
                if (bundle != null) intent.putExtras(bundle);
                // resolveActivity is null when no activity matches the intent, for example one not
                // in the manifest; only a warning is logged and nothing opens.
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    Log.w("NativeRouterHelper", "no screen for " + url);
                } else if (context instanceof Activity && requestCode > 0) {
                    ((Activity) context).startActivityForResult(intent, requestCode);
                } else {
                    // Starting an activity from a context that is not an Activity needs
                    // FLAG_ACTIVITY_NEW_TASK; a request code is ignored in that case.
                    if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }
}
