/*
 * Base for HTTP API wrappers. It builds CLRequest objects from the user agent and flow info in
 * mConfig and runs them through CLHttpClientManager, either synchronously or with an
 * InnerCallback. Typed overloads turn a successful response (sdk code 0 and a non-empty message)
 * into a model with Gson, first wrapping a bare JSON array under an "array" key; any other
 * response becomes null. Plain requests send their JSON text as headers with an empty body, the
 * XML path sends it as the body, and the encrypted path DES-encrypts it into a jsonObject= form
 * body. mConfig must be set before any request or signing call.
 */
package com.v2.clhttpclient.api;

import android.text.TextUtils;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.common.utils.XmlUtils;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class BaseRequestWrapper implements IBaseRequest {

    private static final String TAG = "BaseRequestWrapper";
    /**
     * 此密匙也是独立于API外部但又会被API内部所使用
     */
    private static final String PRIVATE_KEY = "YOUR_DES_KEY";
    /**
     * 此key独立于API外部但又会被API内部所使用
     */
    public static final String KEY_USER_AGENT = "user_agent";
    /**
     * 此key也是独立于API外部但API内部必须主动使用的一个数值
     */
    public static final String KEY_FLOW_INFO = "flow_info";
    /**
     * 此key也是独立于API外部但API内部必须主动使用的一个数值
     */
    public static final String KEY_PRODUCT_KEY = "product_key";
    /**
     * 此key也是独立于API外部但API内部被使用的一个数值
     */
    public static final String KEY_PRODUCT_SECRET = "product_secret";
    /**
     * 此key也是独立于API外部但API内部被使用的一个数值
     */
    public static final String KEY_CERT_PATH = "cert_path";
    /**
     * 此key也是独立于API外部但API内部被使用的一个数值
     */
    public static final String KEY_DEVICE_UUID = "device_uuid";
    /**
     * 此key也是独立于API外部但API内部被使用的一个数值
     */
    public static final String KEY_TOKEN = "token";

    public static final String KEY_UNIFIED_ID = "unified_id";

    /**
     * These per-service configurations are static, so every wrapper instance shares them, unlike
     * the per-instance mConfig.
     */
    public static volatile BaseConfiguration mAccountConfig;

    public static volatile BaseConfiguration mNotificationConfig;
    public static volatile BaseConfiguration mHemuApiConfig;


    public static volatile BaseConfiguration mPurchaseConfig;
    public static volatile BaseConfiguration mFrConfig;

    public static volatile BaseConfiguration mSmbConfig;
    public static volatile BaseConfiguration mCommonServiceConfig;
    public static volatile BaseConfiguration mDeviceConfig;
    public static volatile BaseConfiguration mOperationConfig;
    /**
     * 独立于API外部对HTTP请求进行配置的参数(会被API内部使用的)
     */
    public BaseConfiguration mConfig;

    public BaseConfiguration mDeviceDataConfig;


    public int REQUEST_TIMEOUT = 60;

    /**
     * Host for the overloads that take no host argument. It starts empty, so setRequestDomain must
     * run before those overloads are used.
     */
    public String REQUEST_DOMAIN = "";
    public IDns mDns;

    /**
     * Attached to requests built by request and requestAsync, but not to the XML or encrypted
     * requests.
     */
    public String requestId;


    public void setRequestDomain(String requestDomain) {
        REQUEST_DOMAIN = requestDomain;
    }

    public void setRequestTimeout(int requestTimeout) {
        REQUEST_TIMEOUT = requestTimeout;
    }

    public void setRequestId(String id) {
        requestId = id;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Returns null for empty text and for any text that is not a JSON array, and callers then fall
     * back to the raw message. For example, "[1,2]" becomes {"array":[1,2]}, while {"a":1} fails
     * the array parse and yields null.
     */
    private JSONObject convertToJsonObject(String response) {

        JSONObject resultJson = null;
        if (!TextUtils.isEmpty(response)) {
            // 先检测返回结果是不是一个array, 如果是array, 在前面加上一个layer, 保证能通过Gson转化为Bean
            try {
                JSONArray jsonArray = new JSONArray(response);
                resultJson = new JSONObject();
                resultJson.put("array", jsonArray);
            } catch (JSONException e) {
                CLLog.i(TAG, "NOT a array");
            }
        }
        return resultJson;
    }

    /**
     * Reads the result type from the callback's class, so the callback must be an instance of a
     * class whose first directly implemented interface has a concrete class argument, such as an
     * anonymous implementation of CLCallback<Foo>; otherwise the casts in onResponse fail.
     * Arguments are forwarded in order to performWithEncryptTextAsync, whose parameters are url,
     * function and requestText.
     */
    protected <T> void performWithEncryptText(String function, String encryptFlag, String encryptData, final CLCallback<T> callback) {
        // With a null callback no request is sent at all.
        if (callback != null) {
            performWithEncryptTextAsync(function, encryptFlag, encryptData, new InnerCallback() {
                @Override
                public void onResponse(CLResponse response) {
                    T result = null;

                    // 获取泛型类
                    Type mySuperClass = callback.getClass().getGenericInterfaces()[0];
                    Class classT = (Class) ((ParameterizedType) mySuperClass)
                            .getActualTypeArguments()[0];

                    if (response != null && response.getSdkCode() == 0
                            && !TextUtils.isEmpty(response.getMessage())) {

                        JSONObject resultJson = convertToJsonObject(response.getMessage());
                        String res = resultJson != null ? resultJson.toString()
                                : response.getMessage();
                        result = (T) GsonUtils.gsonToModel(res, classT);

                    }
                    // Reached on failure or a null response as well, in which case the callback
                    // receives null.
                    callback.onResponse(result);

                }
            });
        }
    }

    /**
     * Same flow as the overload above, but the result class is passed in explicitly, so no
     * reflection is needed and any callback object works.
     */
    protected <T> void performWithEncryptText(String function, String encryptFlag, String encryptData, final Class<T> classT, final CLCallback<T> callback) {
        if (callback != null) {
            performWithEncryptTextAsync(function, encryptFlag, encryptData, new InnerCallback() {
                @Override
                public void onResponse(CLResponse response) {
                    T result = null;
                    if (response != null && response.getSdkCode() == 0
                            && !TextUtils.isEmpty(response.getMessage())) {
                        JSONObject resultJson = convertToJsonObject(response.getMessage());
                        result = GsonUtils.gsonToModel(resultJson != null ? resultJson
                                .toString() : response.getMessage(), classT);
                    }
                    callback.onResponse(result);

                }

            });
        }
    }

    /**
     * 使用DES加密请求体后发起异步请求，通过回调返回结果
     *
     * @param url         请求地址
     * @param function    方法名
     * @param requestText 请求体
     * @param callback    结果回调
     */
    protected void performWithEncryptTextAsync(String url, String function,
                                               final String requestText, final InnerCallback callback) {
        // Both values are read from mConfig, so it must already be set or this line throws.
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);

        CLLog.vv(TAG, String.format("request before encrypt is: %s", requestText));
        String encryptData = PrivarexCoreServiceManager.getInstance().encryptWithDES(PRIVATE_KEY, requestText);
        // The encrypted text becomes a form field named jsonObject in the POST body.
        String postData = "jsonObject=" + encryptData;

        // 发起http请求获取数据，然后回调
        CLRequest request = new CLRequest(url, function, postData, userAgent, flowInfo);
        CLHttpClientManager.getInstance().performAsync(request, callback);
    }

    /**
     * @param url
     * @param function
     * @return 返回同步请求的结果
     */
    @Override
    public CLResponse request(String url, String function) {
        // Forwards to the three-argument overload with REQUEST_DOMAIN as the host, so url fills
        // that overload's function parameter and function is parsed as its header JSON.
        return request(REQUEST_DOMAIN, url, function);
    }

    @Override
    public CLResponse request(String host, String function, String configs) {
        String recordUrl = host;

        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);

        // The configs JSON is turned into HTTP headers, and the request body is sent empty.
        HashMap<String, String> headers = GsonUtils.convertToHashMap(configs);
        CLRequest request = new CLRequest(recordUrl, function, "", userAgent,
                flowInfo, headers, "", null, requestId);
        return CLHttpClientManager.getInstance().perform(request);
    }


    /**
     * @param url
     * @param function
     * @param classT   结果类型
     * @param callback 为空时同步请求并直接返回结果，否则异步请求并通过回调返回结果
     * @return 同步请求时返回结果，异步请求时返回null
     */
    @Override
    public <T> T request(String url, String function, Class<T> classT,
                         CLCallback<T> callback) {
        return request(REQUEST_DOMAIN, url, function, classT, callback);
    }

    /**
     * @param function
     * @param postJsonText
     * @param classT       结果类型
     * @param callback     为空时同步请求并直接返回结果，否则异步请求并通过回调返回结果
     * @return 同步请求时返回结果，异步请求时返回null
     */

    @Override
    public <T> T request(String host, String function, String postJsonText,
                         Class<T> classT, CLCallback<T> callback) {
        // A non-null callback selects the asynchronous path, and the return value is then always
        // null. A null callback blocks until the response has been parsed.
        if (callback != null) {
            requestAsync(host, function, postJsonText, classT, callback);
            return null;
        } else {
            return requestSync(host, function, postJsonText, classT);
        }
    }

    @Override
    public void requestAsync(String url, String function, InnerCallback callback) {
        requestAsync(REQUEST_DOMAIN, url, function, callback);
    }

    /**
     * 异步操作，通过回调返回结果
     */
    @Override
    public void requestAsync(String url, String function, String postJsonText,
                             InnerCallback callback) {
        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);
        HashMap<String, String> headers = GsonUtils.convertToHashMap(postJsonText);
        CLRequest request = new CLRequest(url, function, "", userAgent,
                flowInfo, headers, "", null, requestId);
        CLHttpClientManager.getInstance().performAsync(request, callback);
    }

    private <T> void requestAsync(String host, String function, String postJsonText,
                                  final Class<T> classT, final CLCallback<T> callback) {
        InnerCallback innerCallback = new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                T result = null;
                // A null response returns without calling the callback at all, unlike the
                // encrypted path, which reports null. A nonzero sdk code or an empty message still
                // reports null.
                if (callback == null || response == null) {
                    return;
                }

                if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                    JSONObject resultJson = convertToJsonObject(response.getMessage());
                    String res = resultJson != null ? resultJson.toString() : response.getMessage();
                    result = GsonUtils.gsonToModel(res, classT);
                }

                callback.onResponse(result);
            }
        };

        // postJsonText must not be null, since toString is called on it here.
        requestAsync(host, function, postJsonText.toString(), innerCallback);
    }

    private <T> T requestSync(String url, String function, String postJsonText, Class<T> classT) {
        T result = null;
        CLResponse response = request(url, function, postJsonText.toString());
        if (response != null && response.getSdkCode() == 0
                && !TextUtils.isEmpty(response.getMessage())) {

            JSONObject resultJson = convertToJsonObject(response.getMessage());
            String res = resultJson != null ? resultJson.toString() : response.getMessage();
            result = GsonUtils.gsonToModel(res, classT);
        }
        return result;
    }

    /**
     * Uses the same reflective type lookup as the first performWithEncryptText, with the same
     * requirement on the callback's class, but sends data as header JSON through requestAsync.
     */
    protected <T> void requestAsync(String url, String function, String data,
                                    final CLCallback<T> callback) {
        // 发起http请求
        InnerCallback innerCallback = new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                T result = null;
                if (callback == null || response == null) {
                    return;
                }

                // 获取泛型类
                Type mySuperClass = callback.getClass().getGenericInterfaces()[0];
                Class classT = (Class) ((ParameterizedType) mySuperClass)
                        .getActualTypeArguments()[0];

                if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                    JSONObject resultJson = convertToJsonObject(response.getMessage());

                    String res = resultJson != null ? resultJson.toString() : response.getMessage();
                    result = (T) GsonUtils.gsonToModel(res, classT);
                }

                callback.onResponse(result);
            }
        };
        // 发起http请求获取数据回调
        requestAsync(url, function, data.toString(), innerCallback);
    }

    /**
     * Parses the body as XML into classT rather than as JSON. A parse error is printed and null is
     * returned, exactly as for a failed request.
     */
    public <T> T requestXmlSync(String host, String function, String postJsonText,
                                Class<T> classT) {
        T result = null;
        CLResponse response = requestXmlSync(host, function, postJsonText);
        if (response != null && response.getSdkCode() == 0
                && !TextUtils.isEmpty(response.getMessage())) {
            try {
                result = XmlUtils.getInstance().deserialize(classT, response.getMessage());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private CLResponse requestXmlSync(String host, String function, String configs) {
        String recordUrl = host;

        String userAgent = (String) mConfig.getValue(KEY_USER_AGENT);
        String flowInfo = (String) mConfig.getValue(KEY_FLOW_INFO);

        HashMap<String, String> headers = null;

        // Here configs is sent as the request body, with no headers and no request id, unlike
        // request, which turns it into headers.
        CLRequest request = new CLRequest(recordUrl, function, configs, userAgent, flowInfo, headers, "", null);
        return CLHttpClientManager.getInstance().perform(request);
    }


    /**
     * @param map
     * @return 设置成功返回true，mConfig为空时返回false
     */
    public boolean setConfigParams(Map map) {
        if (mConfig != null) {
            // Merges every entry of map into mConfig, replacing any values already stored under
            // the same keys.
            mConfig.setString(map);
            return true;
        }
        return false;
    }

    /**
     * 该方法可以动态设置系统运行参数
     *
     * @param name 参数名
     * @param data 参数值
     * @return 设置成功返回true，mConfig为空时返回false
     */
    public boolean setConfigParams(String name, String data) {
        if (mConfig != null) {
            mConfig.setString(name, data);
            return true;
        }
        return false;
    }

    /**
     * @param params 参数用JSON格式封装
     * @return DES加密后的文本数据
     */
    @Override
    public String encryptWithDES(String params) {
        return PrivarexCoreServiceManager.getInstance()
                .encryptWithDES(PRIVATE_KEY, params);
    }

    /**
     * 获取MD5V1的签名数据
     *
     * @param data 待签名数据
     */
    @Override
    public String signature(String data) {
        // signature and signatureWithMD5V1 call the same core method with the same secret, so they
        // return the same result.
        String secret = (String) mConfig.getValue(KEY_PRODUCT_SECRET);
        return PrivarexCoreServiceManager.getInstance().signatureWithMD5V1(
                secret, data);
    }

    @Override
    public String signatureWithMD5(String data) {
        // Each signing method reads the product secret through getValue, which takes it from the
        // static data source, so BaseConfiguration.createConfig must have run first.
        String secret = (String) mConfig.getValue(KEY_PRODUCT_SECRET);

        return PrivarexCoreServiceManager.getInstance().signatureWithMD5(
                secret, data);
    }

    @Override
    public String signatureWithMD5V1(String data) {
        String secret = (String) mConfig.getValue(KEY_PRODUCT_SECRET);
        return PrivarexCoreServiceManager.getInstance().signatureWithMD5V1(
                secret, data);
    }

    @Override
    public String signatureWithRSA(String data) {
        String secret = (String) mConfig.getValue(KEY_PRODUCT_SECRET);
        return PrivarexCoreServiceManager.getInstance()
                .signatureWithRSA(secret, data);
    }

}
