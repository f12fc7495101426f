/*
 * Connects to a device as an asynchronous task, first fetching missing credentials when the config
 * needs them. action sends a client config that has an iotId but lacks an access key or token
 * through queryAccessInfo. It sends a server config that has a product key, secret and device name
 * but lacks a prefix or secret through queryPrefix. Any other config connects at once. Both query
 * paths try AccessStore first, then the cloud, and call createConnect whether the query succeeds
 * or fails. The task is its own IDevListener, so ConnectHelper's result comes back to onSuccess or
 * onFail, which update the manager or the store and then notify the caller.
 */
package unnamed;

import android.text.TextUtils;

import com.aliyun.alink.linksdk.cmp.core.base.ARequest;
import com.aliyun.alink.linksdk.cmp.core.base.AResponse;
import com.aliyun.alink.linksdk.cmp.core.listener.IConnectSendListener;
import com.aliyun.alink.linksdk.tmp.api.DeviceBasicData;
import com.aliyun.alink.linksdk.tmp.api.OutputParams;
import com.aliyun.alink.linksdk.tmp.config.DefaultClientConfig;
import com.aliyun.alink.linksdk.tmp.config.DefaultServerConfig;
import com.aliyun.alink.linksdk.tmp.config.DeviceConfig;
import com.aliyun.alink.linksdk.tmp.device.panel.data.AccessInfoPayload;
import com.aliyun.alink.linksdk.tmp.device.payload.cloud.PrefixGetPayload;
import com.aliyun.alink.linksdk.tmp.listener.IDevListener;
import com.aliyun.alink.linksdk.tmp.utils.CloudUtils;
import com.aliyun.alink.linksdk.tmp.utils.ErrorInfo;
import com.aliyun.alink.linksdk.tmp.utils.GsonUtils;
import com.aliyun.alink.linksdk.tmp.utils.TextHelper;
import com.aliyun.alink.linksdk.tools.AError;
import com.aliyun.alink.linksdk.tools.ALog;
import com.google.gson.reflect.TypeToken;

public class CreateConnectTask extends BaseTask<CreateConnectTask> implements IDevListener {
    protected static final String TAG = "[Tmp]CreateConnectTask";

    /**
     * Kept from ConnectHelper.createConnect; onSuccess prefers it over the output params. It stays
     * null when createConnect finds an existing connection.
     */
    protected String connectId;
    /**
     * May be null, in which case action connects without any credential query.
     */
    protected DeviceConfig config;

    public CreateConnectTask(ConnectManager connectManager, ConnectContext context, DeviceBasicData deviceBasicData, DeviceConfig config, IDevListener listener) {
        super(context, listener);
        this.setConnectManager(connectManager);
        this.setDeviceBasicData(deviceBasicData);
        this.config = config;
    }

    /**
     * Always returns true; the real outcome reaches the listener later through notifySuccess or
     * notifyFail.
     */
    @Override
    public boolean action() {
        if (config != null) {// config配置不为空，先查询信息，然后创建
            ALog.d(TAG, "action config:" + config.toString());
            // Example: a client config with iotId set, access key set and access token empty takes
            // this branch, because either missing value is enough.
            if (config instanceof DefaultClientConfig && !TextUtils.isEmpty(config.getBasicData().getIotId()) && (TextUtils.isEmpty(((DefaultClientConfig) config).getAccessKey())
                    || TextUtils.isEmpty(((DefaultClientConfig) config).getAccessToken()))) {
                queryAccessInfo();
            } else if (config instanceof DefaultServerConfig && !TextUtils.isEmpty(((DefaultServerConfig) config).mIotProductKey) && !TextUtils.isEmpty(((DefaultServerConfig) config).mIotSecret) && (TextUtils.isEmpty(((DefaultServerConfig) config).getPrefix()) || TextUtils.isEmpty(((DefaultServerConfig) config).getSecret()))
                    && !TextUtils.isEmpty(((DefaultServerConfig) config).mIotDeviceName)) {
                queryPrefix();
            } else {
                // Reached, for example, by a client config without an iotId, or by one whose key
                // and token are both already present.
                createConnect();
            }
        } else {
            createConnect();
        }
        return true;
    }

    protected void createConnect() {
        // When a connection already exists, no new one is created and success is reported
        // directly to the listener.
        if (connection == null) {
            ALog.d(TAG, "createConnect this :" + this);
            // Passing this task as the listener routes the connect result to onSuccess or onFail
            // below.
            connectId = ConnectHelper.createConnect(context, config, this);
        } else {
            notifySuccess(null, null);
        }
    }

    /**
     * Relies on action having checked that config is a DefaultClientConfig, since the casts below
     * assume it.
     */
    protected void queryAccessInfo() {
        ALog.d(TAG, "queryAccessInfo start");
        AccessInfo accessInfo = null;

        // Without a devId the cache is never read: the iotId entry is dropped, so accessInfo stays
        // null and the cloud is always asked.
        if (TextUtils.isEmpty(config.getBasicData().getDevId())) {
            AccessStore.getInstance().removeByIotId(config.getBasicData().getIotId());
        } else {
            // With a devId, cached credentials keyed by that devId are tried, and product info
            // comes from the config's basic data.
            accessInfo = AccessStore.getInstance().getByDevId(config.getBasicData().getDevId());
            setProductInfo(config.getBasicData().getProductKey(), config.getBasicData().getDeviceName());
        }

        if (accessInfo != null) {
            ((DefaultClientConfig) config).setAccessKey(accessInfo.accessKey);
            ((DefaultClientConfig) config).setAccessToken(accessInfo.accessToken);
            createConnect();
        } else {
            CloudUtils.queryAccessInfo(config.getBasicData().getIotId(), new IConnectSendListener() {
                @Override
                public void onResponse(ARequest request, AResponse response) {
                    AccessInfoPayload payload = GsonUtils.fromJson(response.data.toString(), new TypeToken<AccessInfoPayload>() {
                    }.getType());
                    ALog.d(TAG, "queryAccessInfo onResponse payload:" + payload);

                    // Only the first device entry of the reply is used; any others are ignored.
                    if (payload != null && payload.data != null && !payload.data.isEmpty()) {
                        AccessInfoPayload.AlcsDeviceInfo alcsDeviceInfo = payload.data.get(0);
                        ((DefaultClientConfig) config).setAccessKey(alcsDeviceInfo.accessKey);
                        ((DefaultClientConfig) config).setAccessToken(alcsDeviceInfo.accessToken);
                        setProductInfo(alcsDeviceInfo.productKey, alcsDeviceInfo.deviceName);

                        DeviceKey deviceKey = new DeviceKey(alcsDeviceInfo.productKey, alcsDeviceInfo.deviceName);
                        // Records the iotId-to-device mapping and the credentials under the device
                        // key, so onFail can later find and blank them by iotId.
                        AccessStore.getInstance().putDeviceKey(config.getBasicData().getIotId(), alcsDeviceInfo.productKey, alcsDeviceInfo.deviceName);
                        AccessStore.getInstance().putAccessInfo(deviceKey.toKey(), alcsDeviceInfo.accessKey, alcsDeviceInfo.accessToken);
                    } else {
                        ALog.e(TAG, "queryAccessInfo onResponse payload null");
                    }

                    // Connects even when the payload was empty, using whatever key and token the
                    // config already holds.
                    createConnect();
                }

                @Override
                public void onFailure(ARequest request, AError error) {
                    ALog.e(TAG, "queryAccessInfo onResponse  error:" + error);
                    // A failed query still connects, leaving the outcome to onSuccess or onFail.
                    createConnect();
                }
            });
        }
    }

    public void setProductInfo(String productKey, String deviceName) {
        // When the manager reference yields null, the product info is silently dropped.
        ConnectManager connectManager = ConnectManagerRef.get();
        if (connectManager != null) {
            connectManager.setProductInfo(productKey, deviceName);
        }
    }

    protected void queryPrefix() {
        ALog.d(TAG, "queryPrefx start");
        final DefaultServerConfig config = ((DefaultServerConfig) this.config);

        // The cache key joins product key, device name and secret, so changing any one of them
        // misses the cache.
        final String key = TextHelper.combineStr(config.mIotProductKey, config.mIotDeviceName, config.mIotSecret);
        PrefixSecret prefixSecret = AccessStore.getInstance().getPrefixSecret(key);

        if (prefixSecret != null) {
            config.setPrefix(prefixSecret.prefix);
            config.setSecret(prefixSecret.secret);
            createConnect();
        } else {
            // The cloud lookup uses the basic data's product key and device name, not the mIot
            // fields that formed the cache key.
            CloudUtils.queryPrefixSecret(this.config.getBasicData().getProductKey(), this.config.getBasicData().getDeviceName(), new IConnectSendListener() {
                @Override
                public void onResponse(ARequest request, AResponse response) {
                    ALog.d(TAG, "registerPersistentConnect send onResponse:" + response);

                    if (response != null && response.data != null) {
                        PrefixGetPayload payload = GsonUtils.fromJson(response.data.toString(), new TypeToken<PrefixGetPayload>() {
                        }.getType());

                        if (payload != null && payload.data != null) {
                            final DefaultServerConfig config = ((DefaultServerConfig) CreateConnectTask.this.config);
                            config.setPrefix(payload.data.prefix);
                            config.setSecret(payload.data.deviceSecret);

                            // Stored under the same key as the lookup above, so a later task with
                            // this config skips the cloud query.
                            AccessStore.getInstance().putPrefixSecret(key, payload.data.prefix, payload.data.deviceSecret);
                        }
                    } else {
                        ALog.e(TAG, "registerPersistentConnect send onResponse error");
                    }

                    // Connection is attempted even when the reply had no data; the config then
                    // keeps its empty prefix or secret.
                    createConnect();
                }

                @Override
                public void onFailure(ARequest request, AError error) {
                    ALog.e(TAG, "queryPrefx onResponse  error:" + error);
                    createConnect();
                }
            });
        }
    }

    @Override
    public void onSuccess(Object data, OutputParams returnValue) {
        ALog.d(TAG, "onSuccess returnValue:" + returnValue + " this :" + this);
        // When no manager is available, the connection is not recorded, but success is still
        // reported below.
        ConnectManager connectManager = ConnectManagerRef.get();
        if (null != connectManager) {
            String localConnectId;

            // The ID from createConnect wins; the Alcs_Connect_ID output is used only when no ID
            // was kept.
            if (!TextUtils.isEmpty(connectId)) {
                localConnectId = connectId;
            } else {
                if (returnValue == null) {
                    // A null returnValue with no kept id is routed to onFail with code 300; the
                    // return keeps notifySuccess from also running.
                    onFail(null, new ErrorInfo(300, "param is invalid"));
                    ALog.e(TAG, "create connect fail");
                    return;
                } else {
                    // The Alcs_Connect_ID output value is turned into a string, so a non-string
                    // value becomes its string form.
                    localConnectId = String.valueOf(returnValue.get("Alcs_Connect_ID").getValue());
                }
            }
            ALog.d(TAG, "create connect connectId:" + localConnectId);

            // The context looked up by id becomes the manager's connection, which later tasks see
            // as already connected in createConnect.
            connectManager.setConnection(ConnectHelper.getConnectContext(localConnectId));
        }

        notifySuccess(null, null);
    }

    @Override
    public void onFail(Object userContext, ErrorInfo errorInfo) {
        ALog.d(TAG, "onFail errorInfo:" + errorInfo);
        // Codes 501 and 502 are treated as an invalid access token, so the cached credentials are
        // cleared before the failure is reported.
        if (errorInfo != null && (errorInfo.getErrorCode() == 502 || errorInfo.getErrorCode() == 501)) {
            ALog.d(TAG, "onFail AUTH_ACCESS_TOKEN_INVALID clear storage");
            if (TextUtils.isEmpty(config.getBasicData().getDevId())) {
                // With no devId, the device key is found by removing the iotId mapping, and the
                // access info under that key is blanked, not deleted.
                DeviceKey oldDeviceKeys = AccessStore.getInstance().removeByIotId(config.getBasicData().getIotId());
                if (oldDeviceKeys != null) {
                    AccessStore.getInstance().putAccessInfo(oldDeviceKeys.toKey(), "", "");
                }
            } else {
                // With a devId, the entry keyed by devId is blanked, matching where
                // queryAccessInfo reads it.
                AccessStore.getInstance().putAccessInfo(config.getBasicData().getDevId(), "", "");
            }
        }

        // Every failure reaches the listener, whether or not storage was cleared.
        notifyFail(null, errorInfo);
    }
}
