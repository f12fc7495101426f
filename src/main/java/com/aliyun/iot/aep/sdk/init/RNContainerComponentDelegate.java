/*
 * Turns the env, suffix and language entries of extraData into a server environment, a plugin
 * environment and a language, initialises the React Native container with them, then adds a Fresco
 * package.
 */
package com.aliyun.iot.aep.sdk.init;

import android.app.Application;
import android.text.TextUtils;

import com.aliyun.alink.alirn.RNGlobalConfig;
import com.aliyun.alink.page.rn.InitializationHelper;
import com.aliyun.iot.aep.sdk.framework.sdk.SDKConfigure;
import com.aliyun.iot.aep.sdk.framework.sdk.SimpleSDKDelegateImp;
import com.facebook.react.FrescoPackage;

import java.util.Map;

public class RNContainerComponentDelegate extends SimpleSDKDelegateImp {
    private static final String TAG = "RNContainerComponentDelegate";
    private static final String DEFAULT_SERVER_ENV = "production";
    private static final String DEFAULT_PLUGIN_ENV = "release";
    private static final String KEY_ENV = "env";
    private static final String KEY_SUFFIX = "suffix";
    private static final String ENV_KEY_LANGUAGE = "language";
    private static final String DEFAULT_LANGUAGE = "zh-CN";

    @Override
    public int init(Application application, SDKConfigure sdkConfigure, Map<String, String> extraData) {
        // 这个函数的含义，表示根据env environment环境判断，该环境走的云端正式地址和环境
        String serverEnv = DEFAULT_SERVER_ENV;
        String pluginEnv = DEFAULT_PLUGIN_ENV;

        // extraData must be non-null, since it is read directly; a missing env yields null, which
        // matches neither branch and keeps "production".
        String env = extraData.get(KEY_ENV);
        // The comparison ignores case: "pre" gives "test" and "Test" gives "development".
        if ("PRE".equalsIgnoreCase(env)) {
            serverEnv = "test";//预发环境
        } else if ("TEST".equalsIgnoreCase(env)) {
            serverEnv = "development"; //日常环境(development)
        }

        String suffix = extraData.get(KEY_SUFFIX);
        // Only a suffix equal to "develop" in any case selects "test"; null or any other value
        // selects "release".
        pluginEnv = "develop".equalsIgnoreCase(suffix) ? "test" : DEFAULT_PLUGIN_ENV; //测试环境(test)或者正式环境(release)

        // A null or empty language falls back to "zh-CN".
        String language = extraData.get(ENV_KEY_LANGUAGE);

        /**
         * 初始化RN插件
         */
        InitializationHelper.initialize(application, pluginEnv, serverEnv, TextUtils.isEmpty(language)? DEFAULT_LANGUAGE : language);

        /**
         * 添加插件
         */
        RNGlobalConfig.addBizPackage(new FrescoPackage());

        return 0;
    }
}
