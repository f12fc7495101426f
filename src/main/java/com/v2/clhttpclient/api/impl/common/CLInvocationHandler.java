package com.v2.clhttpclient.api.impl.common;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.common.ICommon;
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
 * Proxy handler that routes each interface call to one of four shared implementations, looked up
 * by method signature in a static map.
 */
public class CLInvocationHandler implements InvocationHandler {
    private static final String TAG = "CLInvocationHandler";


    /**
     * Creates a proxy that dispatches each call to the implementation owning a method with the same signature.
     *
     * @param implementationClass the class whose loader and interfaces are used for the proxy
     * @param dns the dns
     * @param config the configuration
     * @return the proxy instance
     */
    public static ICommon createInstance(Class<?> implementationClass,
                                         IDns dns, BaseConfiguration config) {
        // Each call replaces the static fields and the contents of sdkList, so sdkMap ends up
        // pointing at the instances from the latest call.
        mGateWay = new GateWay(dns, config);
        mInfo = new Info(dns, config);
        mStatistic = new Statistic(dns, config);
        mUpdate = new Update(dns, config);
        sdkList.clear();
        sdkList.add(mGateWay);
        sdkList.add(mInfo);
        sdkList.add(mStatistic);
        sdkList.add(mUpdate);

        // When two implementations expose the same signature (inherited methods such as setConfig
        // or getCommonParams), the one added later to sdkList wins, so Update overwrites the
        // others.
        for (Object obj : sdkList) {
            for (Method method : obj.getClass().getMethods()) {
                String methodSignature = ProxyUtils.getMethodSignature(method);
                sdkMap.put(methodSignature, obj);
            }
        }
        // The proxy implements every interface of the given class; a call whose signature no
        // implementation declares looks up null and fails inside Method.invoke.
        return (ICommon) Proxy.newProxyInstance(implementationClass.getClassLoader(),
                implementationClass.getInterfaces(), new CLInvocationHandler());
    }

    static List<Object> sdkList = new ArrayList<>();
    static Map<String, Object> sdkMap = new HashMap<>();
    public static GateWay mGateWay;
    public static Info mInfo;
    public static Statistic mStatistic;
    public static Update mUpdate;

    /**
     *
     * @param key    config key
     * @param config config
     * @return true success, false failed
     */
    public static boolean setConfig(String key, String config) {
        // Short-circuits: the first implementation that returns false stops the rest from
        // receiving the key, so the four can be left with different settings.
        if (mGateWay.setConfigParams(key, config) && mInfo.setConfigParams(key, config) && mStatistic.setConfigParams(key, config)
                && mUpdate.setConfigParams(key, config)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String nameAndParameterTypes = ProxyUtils.getMethodSignature(method);

        // The handler keeps no state of its own; the target comes from the static map filled by
        // createInstance, which must have run first.
        try {
            return method.invoke(sdkMap.get(nameAndParameterTypes), args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
