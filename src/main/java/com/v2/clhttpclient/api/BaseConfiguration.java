/*
 * Stores string settings for HTTP requests in a per-instance map. The product key and secret
 * instead come from a data source that createConfig stores in a static field shared by every
 * instance. createConfig fills the four base settings (flow info, cert path, user agent and device
 * uuid), and setString adds or overwrites further entries.
 */
package com.v2.clhttpclient.api;

import java.util.HashMap;
import java.util.Map;

/**
 * 该类保存配置信息供其它类使用
 */
public class BaseConfiguration {

    private Map<String, Object> mMap = new HashMap<String, Object>();
    /**
     * Because this field is static, each createConfig call replaces the source for all existing
     * configurations. It must be set before getValue is asked for the product key or secret, or
     * that lookup fails.
     */
    private static BaseConfigDataSource mDataSource;

    /**
     * 创建包含HTTP通信时所需基本变量的配置对象。
     *
     * @return BaseConfiguration 对象
     * @params dataSource 提供产品key与产品密匙的数据源
     * @params flowInfo HTTP通信所需的flow info
     * @params certPath 证书文件绝对路径
     * @params userAgent HTTP通信所需要的UA
     * @params deviceUuid 手机的uuid参数
     */
    public static final BaseConfiguration createConfig(BaseConfigDataSource dataSource, final String flowInfo, final String certPath, final String userAgent, final String deviceUuid) {
        mDataSource = dataSource;
        BaseConfiguration baseConfiguration = new BaseConfiguration();
        baseConfiguration.setString(BaseRequestWrapper.KEY_FLOW_INFO, flowInfo);
        baseConfiguration.setString(BaseRequestWrapper.KEY_CERT_PATH, certPath);
        baseConfiguration.setString(BaseRequestWrapper.KEY_USER_AGENT, userAgent);
        baseConfiguration.setString(BaseRequestWrapper.KEY_DEVICE_UUID, deviceUuid);
        return baseConfiguration;
    }

    public Object getValue(String key) {
        Object value = null;
        if (mMap != null) {
            value = mMap.get(key);
        }
        // The product key and secret always come from the data source. This overrides any value
        // stored in the map under the same key, which is matched case-insensitively.
        if (BaseRequestWrapper.KEY_PRODUCT_KEY.equalsIgnoreCase(key)) {
            value = mDataSource.getProductKey();
        } else if (BaseRequestWrapper.KEY_PRODUCT_SECRET.equalsIgnoreCase(key)) {
            value = mDataSource.getProductSecret();
        }
        return value;
    }

    public void setString(String key, String value) {
        if (mMap != null) {
            mMap.put(key, value);
        }
    }

    public void setString(Map map) {
        if (mMap != null) {
            mMap.putAll(map);
        }
    }

    public interface BaseConfigDataSource {
        // 产品密匙的key
        String getProductKey();

        // 产品密匙的值
        String getProductSecret();
    }
}
