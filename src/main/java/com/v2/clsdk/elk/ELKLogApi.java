/*
 * HTTP client for the ELK log service, built on BaseRequestWrapper with a supplied configuration.
 * sendLog uploads a log file and parses the JSON reply, returning the result directly. getLogInfo
 * asks for upload parameters asynchronously and delivers the parsed result to a callback. Both
 * send to the wrapper's REQUEST_DOMAIN, and the signing, encryption and common-parameter hooks the
 * base class declares all return null here.
 */
package com.v2.clsdk.elk;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.elk.statistic.model.ELKRequestResult;
import com.v2.clsdk.elk.statistic.model.GetLogInfoResult;
import com.v2.clsdk.elk.statistic.model.SendLogResult;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class ELKLogApi extends BaseRequestWrapper {

    private ELKLogApi(BaseConfiguration config) {
        mConfig = config;
    }

    public static ELKLogApi create(BaseConfiguration config) {
        return new ELKLogApi(config);
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
    }

    @Override
    public String encryptWithDES(String encryptStr) {
        return null;
    }

    @Override
    public String signatureWithMD5(String signStr) {
        return null;
    }

    @Override
    public String signatureWithMD5V1(String signStr) {
        return null;
    }

    @Override
    public String signatureWithRSA(String signStr) {
        return null;
    }

    /**
     * User agent and flow info are read from the configuration and cast to String; the request is
     * performed through the shared CLHttpClientManager, and its response is returned directly.
     */
    private CLResponse performRequest(String domain, String path, HashMap<String, String> params, String fileName, File file) {
        String userAgent = (String) mConfig.getValue("user_agent");
        String flowInfo = (String) mConfig.getValue("flow_info");

        CLRequest clRequest = new CLRequest(domain, path, "", userAgent, flowInfo, params, fileName, file);
        return CLHttpClientManager.getInstance().perform(clRequest);
    }

    /**
     * 上传日志
     *
     * @param type 日志类型
     * @param applicationId appId
     * @param file 上传日志文件
     */
    public SendLogResult sendLog(int type, String applicationId, File file) {
        String path = "/ms/v1/app/sendLog";
        String domain = REQUEST_DOMAIN;

        // The log type is sent as its decimal string, for example 2 becomes "2", next to the
        // appId.
        HashMap<String,String> params = new HashMap<>();
        params.put("type",Integer.toString(type));
        params.put("appId",applicationId);

        // The response comes back as a return value, so the calling thread waits until the upload
        // finishes.
        CLResponse clResult = performRequest(domain,path,params,"multipartFile",file);

        // The result is null when there is no response, the SDK code is non-zero, or the body is
        // empty; otherwise the body is parsed as SendLogResult JSON.
        if (clResult != null){
            int code = clResult.getSdkCode();
            if (code == 0){
                String message = clResult.getMessage();
                //解析message获得具体的信息
                if (!TextUtils.isEmpty(message)){
                    SendLogResult logResult = GsonUtils.gsonToModel(message, SendLogResult.class);
                    return logResult;
                }
            }
        }

        return null;
    }

    /**
     * 获取日志上传参数
     */
    public void getLogInfo(CLCallback<ELKRequestResult<GetLogInfoResult>> listener) {
        String path = "/ms/v1/app/getInfo";
        String domain = REQUEST_DOMAIN;

        requestAsync(domain, path, "", new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                // A null response never reaches the listener; a non-zero SDK code or an empty body
                // reaches it as a null result.
                if (response != null) {
                    ELKRequestResult result = null;

                    if (response.getSdkCode() == 0) {
                        String message = response.getMessage();
                        if (!TextUtils.isEmpty(message)) {
                            // The TypeToken keeps the GetLogInfoResult type argument, which a
                            // plain class literal would lose to erasure, so the nested data is
                            // parsed into its declared type.
                            Type resultType = new TypeToken<ELKRequestResult<GetLogInfoResult>>() {
                            }.getType();
                            result = (ELKRequestResult) GsonUtils.gsonToModel(message, resultType);
                        }
                    }

                    if (listener != null) {
                        listener.onResponse(result);
                    }
                }
            }
        });
    }
}
