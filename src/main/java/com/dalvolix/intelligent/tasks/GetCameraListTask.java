/*
 * Loads the camera list from the server through CameraListManager and hands a Weex JSCallback a
 * map whose "result" key holds one map per cached camera, or an empty map when the reply code is
 * non-zero. There are two paths. As an AsyncTask, doInBackground blocks on a latch until the reply
 * and onPostExecute builds a name/cameraState map. With start(), the map is built straight inside
 * the reply callback, adding a deviceTag and a share suffix and registering non-store devices with
 * RelayDatas.
 */
package com.dalvolix.intelligent.tasks;

import android.os.AsyncTask;

import com.dalvolix.intelligent.adapter.RelayDatas;
import com.dalvolix.intelligent.utils.CameraListManager;
import com.taobao.weex.bridge.JSCallback;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 获取摄像机列表
 */
public class GetCameraListTask extends AsyncTask<Void, Void, Integer> {
    private JSCallback callback;
    /**
     * Carries the server reply code; 0 is the code both result builders treat as success.
     */
    public interface IGetCameraListCB {
        void onResponse(int code);
    }

    public GetCameraListTask(JSCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // The fetch is asynchronous and the returned 0 only means the request started, so wait
        // for the server reply and return its code.
        final int[] replyCode = {-1};
        // replyCode starts at -1 and is a one-element array so the anonymous callback can write to
        // it; the latch opens once that callback runs.
        final CountDownLatch latch = new CountDownLatch(1);
        int started = CameraListManager.getInstance().getCameraListFromServer(new IGetCameraListCB() {
            @Override
            public void onResponse(int code) {
                replyCode[0] = code;
                latch.countDown();
            }
        });
        if (started != 0) {
            return started;
        }
        try {
            latch.await();
        } catch (InterruptedException e) {
            // Restores the interrupt flag and reports -1, which onPostExecute treats like any
            // other failure.
            Thread.currentThread().interrupt();
            return -1;
        }
        return replyCode[0];
    }

    @Override
    protected void onPostExecute(Integer code) {
        Map<String, List<Map<String, String>>> result = new HashMap<>();
        List<Map<String, String>> resultList = new ArrayList<>();

        // code is the server reply code, so when it is 0 the cached list has been loaded.
        if (code == 0) {
            // Each camera becomes {name, cameraState}; for example, an online "Door" gives {name:
            // "Door", cameraState: "online"}.
            for (CameraInfo info : CameraListManager.getInstance().getCameraList()) {
                Map<String, String> cameraInfo = new HashMap<>();
                cameraInfo.put("name", info.getName());
                cameraInfo.put("cameraState", info.isOnline() ? "online" : "offline");

                resultList.add(cameraInfo);
            }

            result.put("result", resultList);
        }

        // A failed code still invokes the callback, with an empty map that lacks "result".
        callback.invoke(result);
    }

    /**
     * Unlike the AsyncTask path, the map is built inside the reply callback and the returned start
     * code is ignored.
     */
    public void start() {
        CameraListManager.getInstance().getCameraListFromServer(new IGetCameraListCB() {
            @Override
            public void onResponse(int code) {
                Map<String, List<Map<String, String>>> result = new HashMap<>();
                List<Map<String, String>> resultList = new ArrayList<>();

                if (code == 0) {
                    for (int i = 0; i < CameraListManager.getInstance().getCameraList().size(); i++) {
                        CameraInfo info = CameraListManager.getInstance().getCameraList().get(i);
                        //非管理员分配的设备，则需要添加到分组列表中
                        Map<String, String> cameraInfo = new HashMap<>();
                        // A privately shared camera named "Door" is reported as "Door|FromShare".
                        cameraInfo.put("name", info.getName() + (info.isPrivateShare() ? "|FromShare" : ""));
                        cameraInfo.put("cameraState", info.isOnline() ? "online" : "offline");
                        //单个设备的标记
                        cameraInfo.put("deviceTag", info.getDeviceTag());

                        resultList.add(cameraInfo);
                        // Tag "1" is the store tag that GBGetStoreListTask sets; every other
                        // device is passed to RelayDatas with its index i in the cached list.
                        if (!"1".equals(info.getDeviceTag())) {
                            RelayDatas.getInstance().addChildData(null, i, true);
                        }
                    }

                    result.put("result", resultList);
                }

                callback.invoke(result);
            }
        });
    }
}
