/*
 * Maps thing-model identifiers to topic paths and routes registration, unregistration and event
 * publishing through a ConnectContext. The overloads that take a DeviceModel derive the topic with
 * getTopic. getTopic first classifies the identifier with getElementType and then builds a path
 * from the profile's product key and name. The overloads that take a topic forward straight to the
 * ConnectContext. One shared instance is reached through getInstance.
 */
package unnamed;

import android.text.TextUtils;

import com.aliyun.alink.linksdk.tmp.api.OutputParams;
import com.aliyun.alink.linksdk.tmp.devicemodel.DeviceModel;
import com.aliyun.alink.linksdk.tmp.resource.ResDescpt;
import com.aliyun.alink.linksdk.tools.ALog;

import java.util.HashMap;
import java.util.Map;

public class TResManager {
    protected static final String TAG = "[Tmp]TResManager";
    protected Map<String, ResRequestDispatcher> handlers = new HashMap<String, ResRequestDispatcher>();

    private TResManager() {}

    /**
     * The holder class is initialized on first access, so the instance is created lazily on the
     * first getInstance call, and JVM class initialization makes that creation happen once.
     */
    public static class SingletonHolder {
        protected static TResManager instance = new TResManager();

        protected SingletonHolder() {}
    }

    public static TResManager getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * Returns the topic only when registration succeeded, otherwise null. A null topic from
     * getTopic is still passed on to register.
     */
    public String register(
            final ConnectContext connectContext,
            final DeviceModel deviceModel, final String identify, boolean isTmpModuleCallTmpServer,
            final ResRequestDispatcher resRequestDispatcher) {
        String topic = getTopic(deviceModel, identify);
        final boolean bOk = register(connectContext, identify, topic, isTmpModuleCallTmpServer, resRequestDispatcher);
        if (bOk) {
            return topic;
        }
        return null;
    }

    public boolean unregister(final ConnectContext connectContext, final DeviceModel deviceModel, final String identify) {
        String topic = getTopic(deviceModel, identify);
        return unregister(connectContext, identify, topic);
    }

    public boolean postEvent(final ConnectContext connectContext, final DeviceModel deviceModel, final String identify, OutputParams outputParams) {
        String topic = getTopic(deviceModel, identify);
        // The event method name comes from the model for this identifier and is published
        // alongside the topic.
        String tmpEventMethod = deviceModel.getEventMethod(identify);
        return postEvent(connectContext, identify, tmpEventMethod, topic, outputParams);
    }

    public boolean register(ConnectContext connectContext, String identify, String topic, boolean isTmpModuleCallTmpServer,
                            final ResRequestDispatcher resRequestDispatcher) {
        return connectContext.registerResource(identify, topic, isTmpModuleCallTmpServer, resRequestDispatcher);
    }

    public boolean unregister(ConnectContext connectContext, String identify, String topic) {
        return connectContext.unregisterResource(identify, topic);
    }

    protected boolean postEvent(ConnectContext connectContext, final String identify, String tmpEventMethod, String topic, OutputParams outputParams) {
        return connectContext.publishEvent(identify, tmpEventMethod, topic, outputParams);
    }

    /**
     * Builds the topic path. For example, product key pk, name dn and identifier "set" give
     * "/sys/pk/dn/thing/service/property/set".
     */
    public static String getTopic(DeviceModel deviceModel, final String identify) {
        ResDescpt.ResElementType elementType = getElementType(deviceModel, identify);
        ALog.d(TAG, "getTopicStr identifier:" + identify + " type:" + elementType + " deviceModel:" + deviceModel);
        // A null identify is classified SERVICE by getElementType but is rejected here. An empty
        // one passes and yields "/sys/pk/dn/thing/service/".
        if (deviceModel == null || identify == null || elementType == null) {
            ALog.e(TAG, "getTopicStr null");
            return null;
        }
        StringBuilder s = null;
        switch (elementType) {
            case PROPERTY: {
                s = new StringBuilder("/");
                s.append("sys");
                s.append("/");
                s.append(deviceModel.getProfile().getProdKey());
                s.append("/");
                s.append(deviceModel.getProfile().getName());
                s.append("/");
                s.append("thing/service/property");
                s.append("/");
                s.append(identify);
            }
            break;
            case EVENT: {
                s = new StringBuilder("/");
                s.append("sys");
                s.append("/");
                s.append(deviceModel.getProfile().getProdKey());
                s.append("/");
                s.append(deviceModel.getProfile().getName());
                // The identifier "post" (any case) gives "/sys/pk/dn/thing/event/property/post".
                // Another event, such as "alarm", gives "/sys/pk/dn/thing/event/alarm/post".
                if (identify.equalsIgnoreCase("post")) {
                    s.append("/");
                    s.append("thing/event/property");
                    s.append("/");
                    s.append(identify);
                } else {
                    s.append("/");
                    s.append("thing/event");
                    s.append("/");
                    s.append(identify);
                    s.append("/");
                    s.append("post");
                }

            }
            break;
            case SERVICE: {
                s = new StringBuilder("/");
                s.append("sys");
                s.append("/");
                s.append(deviceModel.getProfile().getProdKey());
                s.append("/");
                s.append(deviceModel.getProfile().getName());
                s.append("/");
                s.append("thing/service");
                s.append("/");
                s.append(identify);
            }
            break;
            // The discovery path is fixed and does not depend on the profile.
            case DISCOVERY: {
                s = new StringBuilder("/dev/core/service/dev");
            }
            break;
            // The fallback for identifiers that are neither events nor services, such as "x",
            // gives "/dev/pk/dn/core/service/x".
            case ALCS: {
                s = new StringBuilder("/");
                s.append("dev");
                s.append("/");
                s.append(deviceModel.getProfile().getProdKey());
                s.append("/");
                s.append(deviceModel.getProfile().getName());
                s.append("/");
                s.append("core/service");
                s.append("/");
                s.append(identify);

            }
            break;
            // getElementType only returns the five handled types, so s remains null only for any
            // other enum value.
            default:
                break;
        }
        if (s != null) {
            return s.toString();
        }
        return null;
    }

    /**
     * The checks run in order, so earlier matches win. Empty gives SERVICE, "dev" gives DISCOVERY,
     * and "get" or "set" give PROPERTY, all case-insensitive. Then a model event method gives
     * EVENT, a model service method gives SERVICE, and anything else gives ALCS. An identifier
     * defined as both an event and a service is therefore classified EVENT.
     */
    public static ResDescpt.ResElementType getElementType(DeviceModel deviceModel, final String identify) {
        if (TextUtils.isEmpty(identify)) {
            return ResDescpt.ResElementType.SERVICE;
        }
        if (identify.equalsIgnoreCase("dev")) {
            return ResDescpt.ResElementType.DISCOVERY;
        } else if (identify.equalsIgnoreCase("get") || identify.equalsIgnoreCase("set")) {
            return ResDescpt.ResElementType.PROPERTY;
        } else if (!TextUtils.isEmpty(deviceModel.getEventMethod(identify))) {
            return ResDescpt.ResElementType.EVENT;
        } else if (!TextUtils.isEmpty(deviceModel.getServiceMethod(identify))) {
            return ResDescpt.ResElementType.SERVICE;
        } else {
            return ResDescpt.ResElementType.ALCS;
        }
    }
}
