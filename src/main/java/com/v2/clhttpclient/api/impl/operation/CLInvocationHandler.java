/*
 * Builds a dynamic proxy whose calls are routed by method signature to one Ads or one Activities
 * instance. createInstance creates both, records in the static sdkMap which instance owns each
 * public method signature, and returns a proxy over the interfaces of the given class. Every
 * handler reads the same static state, so any proxy routes to the instances from the latest
 * createInstance.
 */
package com.v2.clhttpclient.api.impl.operation;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.protocol.operation.IOperation;
import com.v2.clhttpclient.utils.ProxyUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CLInvocationHandler implements InvocationHandler {

    private static final String TAG = "CLInvocationHandler";

    public static Ads mAds;

    public static Activities mActivities;


    /**
     * Lists the instances scanned for methods; order decides which one owns a signature that both
     * have.
     */
    static List<Object> sdkList = new ArrayList<>();


    /**
     * Never cleared, so a signature is only overwritten, never dropped, by a later createInstance.
     */
    static Map<String, Object> sdkMap = new HashMap<>();

    /**
     * Each call replaces mAds and mActivities and resets sdkList to hold only them, so the newest
     * instances win every shared signature in sdkMap.
     */
    public static IOperation createInstance(Class<?> tClass,IDns dns ,BaseConfiguration config) {
        mAds = new Ads(dns, config);

        mActivities = new Activities(dns, config);


        sdkList.clear();

        sdkList.add(mAds);

        sdkList.add(mActivities);


        for (Object sdk :
                sdkList) {

            // getMethods returns public inherited methods too, so shared ones such as setConfig
            // and getCommonParams end up mapped to Activities, scanned second.
            Method[] methods = sdk.getClass().getMethods();

            for (Method method :
                    methods) {

                String sig = ProxyUtils.getMethodSignature(method);

                sdkMap.put(sig, sdk);

            }
        }

        // Each proxy gets its own handler, but routing comes only from the static sdkMap.
        IOperation proxyOperation = (IOperation) Proxy.newProxyInstance(
                tClass.getClassLoader(),
                tClass.getInterfaces(),
                new CLInvocationHandler());

        return proxyOperation;

    }


    public static boolean setConfig(String property, String value) {

        boolean success = false;


        // createInstance must have run first, because mAds and mActivities are only assigned
        // there.
        success = mAds.setConfigParams(property, value);
        // The short-circuit means Activities is not configured when Ads reports false.
        success = success && mActivities.setConfigParams(property, value);

        return success;
    }


    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        Object invokeClass = null;
        String signature = ProxyUtils.getMethodSignature(method);
        invokeClass = sdkMap.get(signature);

        try {
            return method.invoke(invokeClass, args);
        } catch (InvocationTargetException e) {
            // Unwrapping makes callers see the target method's own exception instead of the
            // reflection wrapper.
            throw e.getCause();
        }
    }
}
