/*
 * Builds one proxy that exposes many separate SDK modules behind a single interface. initSDK
 * initializes CLSDK and creates every request module from one shared DNS resolver and
 * configuration. It stores the modules in static fields and indexes each module's public methods
 * by signature in sdkMap. invoke then forwards each proxy call to the module recorded for that
 * signature. All state is static, so initSDK must finish before any proxy call or setConfig, and
 * every proxy shares the same modules.
 */
package com.v2.proxy;

import android.content.Context;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.impl.common.Common;
import com.v2.clhttpclient.api.impl.device.Device;
import com.v2.clhttpclient.api.impl.fd.Fd;
import com.v2.clhttpclient.api.impl.fr.Fr;
import com.v2.clhttpclient.api.impl.notification.Notification;
import com.v2.clhttpclient.api.impl.operation.Operation;
import com.v2.clhttpclient.api.impl.purchase.Purchase;
import com.v2.clhttpclient.api.impl.smb.Smb;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.account.IAccount;
import com.v2.clhttpclient.api.protocol.common.ICommon;
import com.v2.clhttpclient.api.protocol.device.IDevice;
import com.v2.clhttpclient.api.protocol.fd.IFd;
import com.v2.clhttpclient.api.protocol.fr.IFr;
import com.v2.clhttpclient.api.protocol.notification.INotification;
import com.v2.clhttpclient.api.protocol.operation.IOperation;
import com.v2.clhttpclient.api.protocol.purchase.IPurchase;
import com.v2.clhttpclient.api.protocol.smb.ISmb;
import com.v2.clsdk.CLSDK;
import com.v2.clsdk.DiscoverChainList;
import com.v2.clsdk.common.utils.DirectoryUtils;
import com.v2.clsdk.common.utils.FlowUtils;
import com.v2.clsdk.dns.CLDNS;
import com.v2.settings.impl.Settings;
import com.v2.settings.protocol.ISettings;
import com.v3.clsdk.constants.SessionDef;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLInvocationHandler implements InvocationHandler {

    public static IAccount mAccount;
    public static ICommon mCommon;
    public static IPurchase mPurchase;

    public static ISettings mSettings;
    public static IOpenModule mOpenModule;
    public static IDevice mDevice;
    public static IFd mFd;
    public static IFr mFr;
    public static INotification mNotification;
    public static IOperation mOperation;
    public static ISmb mSmb;

    /**
     * Registration order decides which module wins when two modules share a signature.
     */
    static List<Object> sdkList = new ArrayList<>();
    /**
     * Signature-to-module index read by invoke; it is never cleared, so a later initSDK call
     * replaces only the entries with matching signatures.
     */
    static Map<String, Object> sdkMap = new HashMap<>();


    /**
     * protocolClazz must be a class that directly implements SDKProtocol. The proxy implements the
     * interfaces of protocolClazz, not protocolClazz itself, so passing the SDKProtocol interface
     * gives a proxy of its superinterfaces and the final cast throws ClassCastException.
     */
    public static SDKProtocol initSDK(final Class<?> protocolClazz, Context context, String appKey,
                                      String appSecret, CLDNS.ServerEnv env) {
        CLSDK.initialize(context, appKey, appSecret, env);

        IDns dns = DiscoverChainList.buildDns(DirectoryUtils.getAppFilesDir(), env);
        BaseConfiguration config = BaseConfiguration.createConfig(new BaseConfiguration.BaseConfigDataSource() {
            @Override
            public String getProductKey() {
                return CLSDK.getProductKey();
            }

            @Override
            public String getProductSecret() {
                return CLSDK.getProductSecret();
            }
        }, FlowUtils.getFlowInfo(context), "", FlowUtils.mUserAgent, SessionDef.getSelfSrcId(context));

        mAccount = com.v2.clhttpclient.api.impl.account.Account.createRequest(dns, config);
        mCommon = Common.createRequest(dns, config);
        mDevice = Device.createRequest(dns, config);
        mFr = Fr.createRequest(dns, config);
        mNotification = Notification.createRequest(dns, config);
        mOperation = Operation.createRequest(dns, config);
        mPurchase = Purchase.createRequest(dns, config);
        mSettings = Settings.createRequest(dns, config);
        mOpenModule = CLOpenModule.createRequest(dns, config);
        mSmb = Smb.createRequest(dns, config);
        mFd = Fd.createRequest(dns, config);

        // Uses mDevice, so this call must stay after the module creation above.
        CLSDK.initSmartLink(mDevice, null);

        // Clearing lets initSDK run again without duplicating modules. The CLSDK instance goes
        // first, so any module added later overrides it on a shared signature.
        sdkList.clear();
        sdkList.add(CLSDK.getInstance());
        sdkList.add(mAccount);
        sdkList.add(mCommon);
        sdkList.add(mFr);
        sdkList.add(mDevice);
        sdkList.add(mNotification);
        sdkList.add(mOperation);
        sdkList.add(mPurchase);
        sdkList.add(mSettings);
        sdkList.add(mOpenModule);
        sdkList.add(mSmb);
        sdkList.add(mFd);

        // map each public method signature to the module object that implements it
        for (Object obj : sdkList) {
            // getMethods also returns inherited public methods. When two objects yield the same
            // signature, put keeps the later one; for example, a method on both mAccount and mFd
            // dispatches to mFd.
            Method[] methods = obj.getClass().getMethods();
            for (Method method : methods) {
                String signature = ProxyUtils.getMethodSignature(method);
                sdkMap.put(signature, obj);
            }
        }

        return (SDKProtocol) Proxy.newProxyInstance(protocolClazz.getClassLoader(),
                protocolClazz.getInterfaces(), new CLInvocationHandler());
    }

    public static boolean setConfig(final String key, final String val) {
        CLSDK.setSdkKeys(key, val);
        // CLSDK receives the key first. The && chain then stops at the first module that returns
        // false, which leaves the later modules unchanged and makes the result false.
        return mAccount.setConfig(key, val) && mDevice.setConfig(key, val)
                && mFr.setConfig(key, val) && mNotification.setConfig(key, val)
                && mOperation.setConfig(key, val) && mPurchase.setConfig(key, val)
                && mSettings.setConfig(key, val) && mSmb.setConfig(key, val);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String signature = ProxyUtils.getMethodSignature(method);
        try {
            // The interface method runs reflectively on the mapped module. A signature with no
            // entry gives a null target, and Method.invoke then throws NullPointerException for an
            // instance method.
            return method.invoke(sdkMap.get(signature), args);
        } catch (InvocationTargetException e) {
            // Unwraps the reflection wrapper so callers see the module's own exception, whether
            // checked or not.
            throw e.getCause();
        }
    }
}
