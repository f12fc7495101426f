/*
 * Talks to the Argus server for log reporting: getLogInfo fetches the reporting info
 * asynchronously and parses it with Gson, and sendLog uploads a log file as a multipart form and
 * returns the parsed result to its caller. The upload path bypasses requestAsync and builds a
 * CLRequest itself, pulling user_agent and flow_info from the shared configuration.
 */
package com.v2.clhttpclient.api.impl.common;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.v2.clhttpclient.api.BaseConfiguration;
import com.v2.clhttpclient.api.BaseRequestWrapper;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.api.model.ELKRequestResult;
import com.v2.clhttpclient.api.model.GetLogInfoResult;
import com.v2.clhttpclient.api.protocol.common.IStatistic;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.elk.statistic.model.SendLogResult;
import com.v3.httpclient.CLHttpClientManager;
import com.v3.httpclient.http.CLRequest;
import com.v3.httpclient.http.CLResponse;
import com.v3.httpclient.http.InnerCallback;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class Statistic extends BaseRequestWrapper implements IStatistic {
    private static final String TAG = "Statistic";

    public Statistic(IDns dns, BaseConfiguration config) {
        this.mDns = dns;
        this.mConfig = config;
    }

    @Override
    public JSONObject getCommonParams(BaseConfiguration config) {
        return null;
    }

    private static final String PATH_GET_LOGINFO = "/ms/v1/app/getInfo";
    private static final String PATH_SEND_LOGS = "/ms/v1/app/sendLog";

    /**
     * 获取上报信息
     */
    @Override
    public void getLogInfo(final CLCallback<ELKRequestResult<GetLogInfoResult>> callback) {
        requestAsync(mDns.getArgusServer(), PATH_GET_LOGINFO, "", new InnerCallback() {
            @Override
            public void onResponse(CLResponse response) {
                // When the response itself is null the callback is never invoked, so callers must
                // not wait on it for that case.
                if (response != null) {
                    ELKRequestResult<GetLogInfoResult> result = null;
                    // A non-zero sdk code or an empty message leaves result null, and the callback
                    // still receives that null.
                    if (response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
                        // The TypeToken subclass keeps the generic argument, so Gson builds
                        // GetLogInfoResult objects instead of plain maps inside ELKRequestResult.
                        Type type = new TypeToken<ELKRequestResult<GetLogInfoResult>>() {
                        }.getType();
                        result = (ELKRequestResult<GetLogInfoResult>) GsonUtils.gsonToModel(response.getMessage(), type);
                    }
                    if (callback != null) {
                        callback.onResponse(result);
                    }
                }
            }
        });

    }

    /**
     * 上传日志文件
     *
     * @param type：上传类型
     * @param appId
     * @param path：上传的文件
     */
    @Override
    public SendLogResult sendLog(int type, String appId, File path) {
        HashMap<String, String> paraMap = new HashMap<>();
        // The type travels as a decimal string form field; for example, 3 becomes "3".
        String uploadType = Integer.toString(type);
        paraMap.put("type", uploadType);
        paraMap.put("appId", appId);
        CLResponse response = upload(mDns.getArgusServer(), PATH_SEND_LOGS, paraMap, "multipartFile", path);
        // Returns null on a null response, a non-zero sdk code or an empty message, so null covers
        // every failure.
        if (response != null && response.getSdkCode() == 0 && !TextUtils.isEmpty(response.getMessage())) {
            return GsonUtils.gsonToModel(response.getMessage(), SendLogResult.class);
        }
        return null;
    }

    private CLResponse upload(String baseUrl, String url, HashMap<String, String> paraMap,
                              String paramName, File file) {

        String userAgent = (String) mConfig.getValue("user_agent");
        String flowInfo = (String) mConfig.getValue("flow_info");
        CLRequest req = new CLRequest(baseUrl, url, "", userAgent, flowInfo, paraMap, paramName, file, requestId);
        // Unlike requestAsync, perform returns the response directly, so sendLog gets its result
        // on the calling thread.
        return CLHttpClientManager.getInstance().perform(req);
    }

    @Override
    public boolean setConfig(String key, String value) {

        return setConfigParams(key, value);
    }

}
