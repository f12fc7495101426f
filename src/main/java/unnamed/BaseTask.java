/*
 * Base of one step run for a device listener. A caller sets the connection manager and device data
 * and then calls action(). The subclass reports the outcome to the listener through notifySuccess
 * or notifyFail.
 */
package unnamed;

import com.aliyun.alink.linksdk.tmp.api.DeviceBasicData;
import com.aliyun.alink.linksdk.tmp.api.OutputParams;
import com.aliyun.alink.linksdk.tmp.listener.IDevListener;
import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;

import java.lang.ref.WeakReference;

/**
 * One step of a device connection's work for a listener: action() starts it, and the step reports
 * its end once through notifySuccess or notifyFail.
 */
public abstract class BaseTask<T extends BaseTask<T>> {
    protected final ConnectContext context;
    protected final IDevListener listener;
    /**
     * Held weakly so the task does not keep the manager alive. It starts empty, so get() returns
     * null until setConnectManager is called.
     */
    protected WeakReference<ConnectManager> ConnectManagerRef = new WeakReference<>(null);
    protected ConnectContext connection;
    protected DeviceBasicData deviceBasicData;

    protected BaseTask(ConnectContext context, IDevListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void setConnectManager(ConnectManager connectManager) {
        ConnectManagerRef = new WeakReference<>(connectManager);
        // The connection is read once, at this call, so a connection set on the manager later is
        // not seen through this field. A null manager clears it.
        connection = connectManager == null ? null : connectManager.getConnection();
    }

    public void setDeviceBasicData(DeviceBasicData deviceBasicData) {
        this.deviceBasicData = deviceBasicData;
    }

    public abstract boolean action();

    protected void notifySuccess(Object userContext, OutputParams returnValue) {
        // With a null listener, both notifications do nothing.
        if (listener != null) listener.onSuccess(userContext, returnValue);
    }

    protected void notifyFail(Object userContext, ErrorInfo errorInfo) {
        if (listener != null) listener.onFail(userContext, errorInfo);
    }
}
