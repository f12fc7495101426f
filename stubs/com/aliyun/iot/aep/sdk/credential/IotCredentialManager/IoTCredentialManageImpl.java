/*
 * Stand-in for the IoT app SDK's credential manager (not served by any registry). The credential
 * is the IoT cloud stand-in's signed-in user (null while nobody is signed in); the API client calls
 * notifyTokenInvalid() when the cloud refuses a request for want of a session.
 */
package com.aliyun.iot.aep.sdk.credential.IotCredentialManager;

import android.app.Application;

import com.aliyun.iot.aep.sdk.credential.data.IoTCredentialData;
import com.aliyun.iot.aep.sdk.credential.listener.IoTTokenInvalidListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.iotcloud.IoTCloud;

public class IoTCredentialManageImpl implements IoTCredentialManage {
    private static final IoTCredentialManageImpl INSTANCE = new IoTCredentialManageImpl();
    private final List<IoTTokenInvalidListener> listeners = new CopyOnWriteArrayList<>();

    public static IoTCredentialManageImpl getInstance(Application application) {
        return INSTANCE;
    }

    @Override
    public IoTCredentialData getIoTCredential() {
        String identity = IoTCloud.getInstance().getSignedInIdentity();
        return identity == null ? null : new IoTCredentialData(identity, IoTCloud.getInstance().getSessionToken());
    }

    @Override
    public String getIoTIdentity() {
        return IoTCloud.getInstance().getSignedInIdentity();
    }

    @Override
    public void setIotCredentialListenerList(IoTTokenInvalidListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public static void notifyTokenInvalid() {
        for (IoTTokenInvalidListener l : INSTANCE.listeners) l.onIoTTokenInvalid();
    }
}
