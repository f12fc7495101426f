package com.v2.clhttpclient.api.impl.account;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.account.IAccount;
import com.v2.clhttpclient.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * CLInvocationHandler 类是实现动态代理，以方便进行其他操作，最重要的是能拦截所有方法
 */
public class CLInvocationHandler implements InvocationHandler {

    private static final String TAG = "CLInvocationHandler";
    /**
     * Static and shared: every createInstance call replaces the four delegates and rebuilds the
     * map, which keeps only one object per signature.
     */
    static List<Object> sdkList = new ArrayList<>();
    static Map<String, Object> sdkMap = new HashMap<>();
    public static History mHistory;
    public static Option mOption;
    public static Session mSession;
    public static ThirdParty mThirdParty;


    /**
     * The class passed lends its loader and its interfaces to the proxy type, so it must implement
     * IAccount or the cast fails.
     */
    public static IAccount createInstance(Class<?> implementationClass, IDns iDns, BaseConfiguration baseConfiguration) {
        mHistory = new History(iDns, baseConfiguration);
        mOption = new Option(iDns, baseConfiguration);
        mSession = new Session(iDns, baseConfiguration);
        mThirdParty = new ThirdParty(iDns, baseConfiguration);
        sdkList.clear();
        sdkMap.clear();
        sdkList.add(mHistory);
        sdkList.add(mOption);
        sdkList.add(mSession);
        sdkList.add(mThirdParty);

        /**
         * 将 History、Option、Session、ThirdParty 中的所有方法存入 sdkMap 中
         */
        for (Object obj : sdkList) {
            Method[] methods = obj.getClass().getMethods();
            for (Method method : methods) {
                String sign = ProxyUtils.getMethodSignature(method);
                // put overwrites, so when two delegates share a signature (for example inherited
                // public methods such as setConfigParams), the one later in sdkList (ThirdParty
                // last) receives the call.
                sdkMap.put(sign, obj);
            }
        }

        // Only interfaces directly declared by the given class are proxied; inherited interfaces
        // are not included.
        return (IAccount) Proxy.newProxyInstance(implementationClass.getClassLoader(),
                implementationClass.getInterfaces(),
                new CLInvocationHandler());
    }

    /**
     * 设置value
     */
    public static boolean setConfig(String key, String value) {

        /**
         * 对 History、Option、Session、ThirdParty 进行赋值
         */
        return (mHistory.setConfigParams(key, value) && mOption.setConfigParams(key, value)
                && mSession.setConfigParams(key, value) && mThirdParty.setConfigParams(key, value));
    }

    /**
     * If no delegate has the method's signature, the target is null and Method.invoke on an
     * instance method throws; exceptions from the delegate are rethrown as they are.
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        /**
         * 动态代理，实现真正方法的调用
         */
        try {
            return method.invoke(sdkMap.get(ProxyUtils.getMethodSignature(method)), args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
