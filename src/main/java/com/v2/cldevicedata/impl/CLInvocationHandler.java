package com.v2.cldevicedata.impl;

import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.cldevicedata.CdsType;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clsdk.dns.CLDNS;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Creates the device-data module: a proxy of the given class's interfaces over the old or new
 * cloud data service client. DYNAMIC picks the new one when the timeline version is 2.
 */
public class CLInvocationHandler implements InvocationHandler {
    private IDeviceData target;

    public IDeviceData createInstance(Class<?> clazz, IDns dns, BaseConfiguration config, CdsType type) {
        boolean useNew = type == CdsType.NEW || (type == CdsType.DYNAMIC && CLDNS.getTimelineVersion() == 2);
        target = useNew ? new NewDeviceData(dns, config) : new OldDeviceData(dns, config);
        return (IDeviceData) Proxy.newProxyInstance(clazz.getClassLoader(), clazz.getInterfaces(), this);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
