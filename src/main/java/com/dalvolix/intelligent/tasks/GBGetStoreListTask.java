/*
 * Builds, on the calling thread, a list of stores from the SMB login result cached in
 * CameraListManager. It passes that list to the Weex callback as a map whose "result" key holds
 * one map per store.
 */
package com.dalvolix.intelligent.tasks;

import com.dalvolix.intelligent.utils.CameraListManager;
import com.taobao.weex.bridge.JSCallback;
import com.v2.clhttpclient.api.model.SMBLoginResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GBGetStoreListTask{
    private JSCallback mCallback;

    public GBGetStoreListTask(JSCallback callback) {
        mCallback = callback;
    }

    public void start() {
        SMBLoginResult smbLoginResult = CameraListManager.getInstance().getSmbLoginResult();
        Map<String, List<Map<String, String>>> result = new HashMap<>();
        // With no login result or a null store list, the callback still fires, but with an empty
        // map and no "result" key.
        if (smbLoginResult != null) {
            List<SMBLoginResult.StoreVirUsrListInfo> storeVirUsrList = smbLoginResult.getData().getStoreVirUsrList();
            List<Map<String, String>> resultList = new ArrayList<>();
            if (storeVirUsrList != null) {
                for (SMBLoginResult.StoreVirUsrListInfo info : storeVirUsrList) {
                    Map<String, String> storeInfo = new HashMap<>();
                    // Each entry is {name: store name, deviceTag: "1"}.
                    storeInfo.put("name", info.getStoreTree().getStoreName());
                    //门店标记
                    storeInfo.put("deviceTag", "1");
                    resultList.add(storeInfo);
                }
                result.put("result", resultList);
            }
        }
        mCallback.invoke(result);
    }
}
