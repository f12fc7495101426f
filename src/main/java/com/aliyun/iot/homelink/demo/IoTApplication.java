/*
 * Sets up the app process before any screen runs. A static block installs the global refresh
 * header and footer builders when the class loads. onCreate then runs security init and creates
 * the shared thread pool in every process, but stops early in any process other than the main one.
 * Only the main process goes on to set up routing, tracing, image loading, bridge plugins, refresh
 * texts, strict mode, the downstream service, the Weex engine with its modules, and the SDK
 * instance.
 */
package com.aliyun.iot.homelink.demo;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.StrictMode;

import com.alibaba.wireless.security.jaq.JAQException;
import com.alibaba.wireless.security.jaq.SecurityInit;
import com.aliyun.alink.business.devicecenter.extbone.BoneAddDeviceBiz;
import com.aliyun.alink.business.devicecenter.extbone.BoneHotspotHelper;
import com.aliyun.alink.business.devicecenter.extbone.BoneLocalDeviceMgr;
import com.aliyun.alink.linksdk.tools.ThreadTools;
import com.aliyun.alink.sdk.jsbridge.BonePluginRegistry;
import com.aliyun.iot.aep.sdk.apiclient.IoTAPIClientImpl;
import com.aliyun.iot.aep.sdk.connectchannel.BoneChannel;
import com.aliyun.iot.aep.sdk.framework.AApplication;
import com.aliyun.iot.aep.sdk.log.ALog;
import com.aliyun.iot.aep.sdk.threadpool.ThreadPool;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.adapter.ImageAdapter;
import com.dalvolix.intelligent.service.IMobileDownstreamService;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreater;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreater;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;
import com.dalvolix.intelligent.bean.module.FaceModule;
import com.dalvolix.intelligent.bean.module.PlayerFunctionModule;
import com.dalvolix.intelligent.bean.module.TestbedModule;
import com.dalvolix.intelligent.bean.module.WXBaseModule;
import com.dalvolix.intelligent.utils.RichText;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class IoTApplication extends AApplication {
    private static final String DEFAULT_HOST = "api.link.aliyun.com";
    private static final String DEFAULT_AUTH_CODE = "114d";
    private static final String DEFAULT_ENV = "RELEASE";
    private static final String DEFAULT_REGION = "China";
    private static final String DEFAULT_LANGUAGE = "zh-CN";

    /**
     * Null until onCreate assigns it. It is set in every process, because the assignment comes
     * before the main-process check.
     */
    private static ExecutorService cachedThreadPool;

    static {
        //设置全局的Header构建器
        SmartRefreshLayout.setDefaultRefreshHeaderCreater(new DefaultRefreshHeaderCreater() {
            @Override
            public RefreshHeader createRefreshHeader(Context context, RefreshLayout layout) {
                // Runs each time a refresh layout builds its header, so every layout gets a
                // transparent primary color and a white accent unless it sets its own.
                layout.setPrimaryColorsId(R.color.transparent, android.R.color.white);//全局设置主题颜色
                return new ClassicsHeader(context);//指定为经典Header
            }
        });
        //设置全局的Footer构建器
        SmartRefreshLayout.setDefaultRefreshFooterCreater(new DefaultRefreshFooterCreater() {
            // Called once per layout that needs a footer; each footer gets a white accent and a
            // drawable size of 20.
            @Override
            public RefreshFooter createRefreshFooter(Context context, RefreshLayout layout) {
                //指定为经典Footer
                return new ClassicsFooter(context).setAccentColor(context.getResources().getColor(R.color.white)).setDrawableSize(20);
            }
        });
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static ExecutorService getCachedPool() {
        return cachedThreadPool;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A security init failure is only printed, and startup carries on without it.
        try {
            SecurityInit.Initialize(this); //加密服务初始化
        } catch (JAQException e) {
            e.printStackTrace();
        }
        cachedThreadPool = Executors.newCachedThreadPool();
        // 只在主进程中继续初始化
        String proc = ThreadTools.getProcessName(this, android.os.Process.myPid());
        String mainProc = this.getPackageName();
        if (!mainProc.equals(proc)) {
            return;
        }
        NativeRouterHelper.getInstance().init();//设备接入：初始化native路由
        // iot api trace init
        ThreadPool.MainThreadHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // iot api 请求日志 & alink log 开启
                IoTAPIClientImpl.getInstance().registerTracker(new Tracker());
                ALog.setLevel((byte) 1);
                com.aliyun.alink.linksdk.tools.ALog.setLevel((byte) 1);
            }
        });
        Fresco.initialize(this); //Fresco 初始化
        // Each bridge plugin class is registered under a string name, and it can only be looked up
        // by that exact name.
        BonePluginRegistry.register("BoneChannel", BoneChannel.class);
        BonePluginRegistry.register("BoneAddDeviceBiz", BoneAddDeviceBiz.class);
        BonePluginRegistry.register("BoneLocalDeviceMgr", BoneLocalDeviceMgr.class);
        BonePluginRegistry.register("BoneHotspotHelper", BoneHotspotHelper.class);

        // 设置Header的Refresh与LastUpdate的字符串
        ClassicsHeader.REFRESH_HEADER_PULLDOWN = getString(R.string.str_header_pulling);
        // These are static fields read when a header or footer is built, so they must be set
        // before any refresh layout appears. Loading them from string resources makes them follow
        // the device locale.
        ClassicsHeader.REFRESH_HEADER_REFRESHING = getString(R.string.str_header_refreshing);
        ClassicsHeader.REFRESH_HEADER_LOADING = getString(R.string.str_header_loading);
        ClassicsHeader.REFRESH_HEADER_RELEASE = getString(R.string.str_header_release);
        ClassicsHeader.REFRESH_HEADER_FINISH = getString(R.string.str_header_finish);
        ClassicsHeader.REFRESH_HEADER_FAILED = getString(R.string.str_header_failed);
        ClassicsHeader.REFRESH_HEADER_LASTTIME = getString(R.string.str_header_update);
        // 设置Footer的状态字符串
        ClassicsFooter.REFRESH_FOOTER_PULLUP = getString(R.string.str_footer_pulling);
        ClassicsFooter.REFRESH_FOOTER_RELEASE = getString(R.string.str_footer_release);
        ClassicsFooter.REFRESH_FOOTER_LOADING = getString(R.string.str_footer_loading);
        ClassicsFooter.REFRESH_FOOTER_REFRESHING = getString(R.string.str_footer_refreshing);
        ClassicsFooter.REFRESH_FOOTER_FINISH = getString(R.string.str_footer_finish);
        ClassicsFooter.REFRESH_FOOTER_FAILED = getString(R.string.str_footer_failed);
        ClassicsFooter.REFRESH_FOOTER_ALLLOADED = getString(R.string.str_footer_nothing);

        // Lets every main-thread operation pass, but logs all VM-level violations instead of
        // crashing.
        setStrictMode();

        // The service is started only in the main process, once for each start of that process.
        Intent intent = new Intent(this, IMobileDownstreamService.class);
        startService(intent);
        // Set options
        final InitConfig config = new InitConfig.Builder()
                .setImgAdapter(new ImageAdapter()) // 图片加载
                .build();
        // The camera pages' engine gets the config, and the modules and component the pages call.
        WXSDKEngine.initialize(this, config);
        // The engine must be initialized before these calls. If one registration throws, the rest
        // in this block are skipped and the error is only printed.
        try {
            WXSDKEngine.registerModule("base", WXBaseModule.class);
            WXSDKEngine.registerModule("testbed", TestbedModule.class);
            WXSDKEngine.registerModule("playerFunction", PlayerFunctionModule.class);
            WXSDKEngine.registerModule("face", FaceModule.class);
            WXSDKEngine.registerComponent("richtext", RichText.class);
        } catch (WXException e) {
            e.printStackTrace();
        }

        // init sdk instance
        SDKInstance.init(this);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * StrictMode first appeared in API level 9.
     */
    @TargetApi(9)
    protected void setStrictMode() {
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                .permitAll().build());
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                .detectAll()
                .penaltyLog()
                .build());
    }
}
