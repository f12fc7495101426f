/*
 * Exposes account, device-list, Wi-Fi provisioning and preview operations to Weex JavaScript
 * pages. Each JS call is forwarded to the cloud SDK through SDKInstance, and the answer comes back
 * through a JSCallback as "true", an "Error:" string, a message or a map. Most methods branch on
 * SDKInstance.isGBStore(). In store mode they use the SMBLoginResult that login caches in
 * CameraListManager; in the other mode they use the CameraListManager camera list and RelayDatas
 * group/child data. Page changes are requested by posting MessageEvent objects to the default
 * EventBus, except the non-store preview path, which starts LivePreviewActivity directly.
 * Store-mode list and preview calls find nothing until login has succeeded, and the child lookups
 * read RelayDatas child data such as getSecondList stores.
 */
package com.dalvolix.intelligent.bean.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.privarex.qrscan.QRCodeUtils;
import com.dalvolix.intelligent.activity.carema.LivePreviewActivity;
import com.dalvolix.intelligent.adapter.RelayDatas;
import com.dalvolix.intelligent.event.MessageEvent;
import com.dalvolix.intelligent.tasks.GBGetStoreListTask;
import com.dalvolix.intelligent.tasks.GetCameraListTask;
import com.dalvolix.intelligent.utils.CameraListManager;
import com.dalvolix.intelligent.utils.SDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.v2.clhttpclient.CloudManager;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudLoginResult;
import com.v2.clhttpclient.api.model.CloudRegisterResult;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clhttpclient.api.model.GetCaptchaResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clsdk.AsyncTask;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CameraInfo;
import com.v3.clsdk.console.CLXSessionConsole;
import com.v3.clsdk.console.CLXSessionConsoleDataSource;
import com.v3.smartlinkopt.CLXSmartLinkCallback;
import com.v3.smartlinkopt.CLXSmartLinkQr;
import com.v3.smartlinkopt.CLXSmartLinkSl;
import com.v3.smartlinkopt.model.CLXSmartLinkResponse;
import com.v3.smartlinkopt.model.QRCodeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class TestbedModule extends WXModule {
    /**
     * Shares the same log tag as WXBaseModule, so both modules' logs appear together.
     */
    private static final String TAG = "WeexModule";

    /**
     * Bound to the main looper so that generateQRCode builds its ImageView and dialog on the main
     * thread, whichever thread delivers the SDK callback.
     */
    Handler mHanlder = new Handler(Looper.getMainLooper());
    private int count = 0;

    /**
     * Picks one of three login paths. Store mode calls gbLogin. Otherwise a null or empty token
     * selects password login and any other token selects token login with an empty second
     * argument. Each path reports success only on a non-null result with code 0; otherwise it
     * replies "Error:" plus the code, or "Error:null" when no result arrived.
     */
    @JSMethod(uiThread = true)
    public void login(String username,String pwd,String token, final JSCallback callback) {
        Log.d(TAG, String.format("login username: %s", username));

        if (SDKInstance.isGBStore()) {
            SDKInstance.getInstance().gbLogin(username, pwd, new CLCallback<SMBLoginResult>() {
                @Override
                public void onResponse(SMBLoginResult smbLoginResult) {
                    if ((smbLoginResult != null) && (smbLoginResult.getCode() == 0)) {
                        callback.invoke("true");

                        // This cached result is the only source of store and virtual-user data for
                        // store-mode getSecondList and previewSecondCamera.
                        CameraListManager.getInstance().setSmbLoginResult(smbLoginResult);
                    } else {
                        callback.invoke("Error:" +  ((smbLoginResult != null) ? smbLoginResult.getCode() : null));
                    }
                }
            });
        }
        else {
            if (TextUtils.isEmpty(token)) {
                SDKInstance.getInstance().login(username, pwd, -1, -1, new CLCallback<CloudLoginResult>() {
                    @Override
                    public void onResponse(CloudLoginResult cloudLoginResult) {
                        if ((cloudLoginResult != null) && (cloudLoginResult.getCode() == 0)) {
                            callback.invoke("true");

                            // Connects the session console with a null data source, unlike
                            // store-mode previewSecondCamera, which supplies per-store
                            // virtual-user credentials.
                            CLXSessionConsole.connect(null);
                        } else {
                            callback.invoke("Error:" +  ((cloudLoginResult != null) ? cloudLoginResult.getCode() : null));
                        }
                    }
                });
            } else {
                SDKInstance.getInstance().login(token, "", new CLCallback<CloudLoginResult>() {
                    @Override
                    public void onResponse(CloudLoginResult cloudLoginResult) {
                        if ((cloudLoginResult != null) && (cloudLoginResult.getCode() == 0)) {
                            callback.invoke("true");

                            CLXSessionConsole.connect(null);
                        } else {
                            callback.invoke("Error:" +  ((cloudLoginResult != null) ? cloudLoginResult.getCode() : null));
                        }
                    }
                });
            }
        }
    }

    /**
     * Logs out of the SDK and disconnects the session console before posting ClosePage, so the
     * subscriber closes the page only after the session is torn down.
     */
    @JSMethod(uiThread = true)
    public void  logout() {
        Log.d(TAG, "logout");

        SDKInstance.getInstance().logout();

        CLXSessionConsole.disconnect();

        // Notify login activity change.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.ClosePage, null));
    }

    @JSMethod(uiThread = true)
    public void getRegisterCheckcode(String phoneOrEmail, final JSCallback callback) {
        Log.d(TAG, "getRegisterCheckcode");

        SDKInstance.getInstance().getAuthCode(phoneOrEmail, 1, -1, new CLCallback<GetCaptchaResult>() {
            @Override
            public void onResponse(GetCaptchaResult captchaResult) {
                // Success needs a non-null result with code 0; the failure reply appends the
                // result object itself rather than its code.
                if ((captchaResult != null) && (captchaResult.getCode() == 0)) {
                    callback.invoke("true");
                } else {
                    callback.invoke("发送验证码失败， 错误码：" + captchaResult);
                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void registerWithPhone(String phone, String pwd, String authCode, final JSCallback callback) {
        Log.d(TAG, "registerWithPhone");

        // Uses the auth code obtained through getRegisterCheckcode. On success it replies with a
        // message string rather than "true", so the JS side has to recognise a different success
        // value here than in registerWithEmail.
        SDKInstance.getInstance().register(phone, pwd, authCode, 2, -1, new CLCallback<CloudRegisterResult>() {
            @Override
            public void onResponse(CloudRegisterResult cloudRegisterResult) {
                if ((cloudRegisterResult != null) && (cloudRegisterResult.getCode() == 0)) {
                    callback.invoke("注册成功");
                } else {
                    callback.invoke("注册失败， 错误码：" + cloudRegisterResult);
                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void registerWithEmail(String username, String pwd, final JSCallback callback) {
        Log.d(TAG, "registerWithEmail");

        // Email registration passes a null auth code, so no prior getRegisterCheckcode call is
        // needed; failure replies "Error code:" plus the code, or null.
        SDKInstance.getInstance().register(username, pwd, null, 9, -1, new CLCallback<CloudRegisterResult>() {
            @Override
            public void onResponse(CloudRegisterResult cloudRegisterResult) {
                if ((cloudRegisterResult != null) && (cloudRegisterResult.getCode() == 0))  {
                    callback.invoke("true");
                } else {
                    callback.invoke("Error code:" + ((cloudRegisterResult != null) ? cloudRegisterResult.getCode() : null));
                }
            }
        });
    }

    @JSMethod(uiThread = true)
    public void getTestUsernameAndPassword(JSCallback callback) {
        Log.d(TAG, "getTestUsernameAndPassword");

        // Returns the values SDKInstance currently holds under the keys username, password and
        // token, without any SDK call.
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("username", SDKInstance.getUserId());
        result.put("password", SDKInstance.getPassword());
        result.put("token", SDKInstance.getToken());

        callback.invoke(result);
    }

    @JSMethod(uiThread = true)
    public void getCameraList(JSCallback callback) {
        Log.d(TAG, "getTestUsernameAndPassword");

        // The callback is handed to the list task matching the current mode; this method never
        // invokes it itself.
        if (SDKInstance.isGBStore()) {
            new GBGetStoreListTask(callback).start();
        }
        else{
            new GetCameraListTask(callback).start();
        }
    }

    @JSMethod(uiThread = true)
    public void previewOnCamera(int index) {
        Log.d(TAG, "previewOnCamera");

        // The index is passed unchecked to whichever subscriber handles ToCameraPreview.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.ToCameraPreview, index));
    }

    /**
     * Smart config by SL.
     *
     */
    @JSMethod(uiThread = true)
    public void smartConfigAction(String wifiCfgInfo, String wifiPWD, final JSCallback callback) {
        Log.d(TAG, "smartConfigAction");
        // The request carries the current cloud account, the package id, the QR-code key from
        // SDKInstance and the Wi-Fi details supplied by JS.
        final CLXSmartLinkSl requestSl=new CLXSmartLinkSl(CloudManager.getInstance().getAccount(), "com.dalvolix.intelligent", "", SDKInstance.getQrcodeKey(), "", wifiCfgInfo, wifiPWD, 1);
        // Provisioning has two steps: start is only attempted after prepare answers with code 0.
        // The callback therefore replies either with start's outcome or straight away with
        // prepare's error code.
        requestSl.prepare(new CLXSmartLinkCallback<CLXSmartLinkResponse>() {
            @Override
            public void onResponse(final CLXSmartLinkResponse clxSmartLinkResponse) {
                if (clxSmartLinkResponse != null && clxSmartLinkResponse.getCode() == 0) {
                    requestSl.start(new CLXSmartLinkCallback<CLXSmartLinkResponse>() {
                        @Override
                        public void onResponse(CLXSmartLinkResponse clxSmartLinkResponse) {
                            CLLog.i(TAG, String.format(">>>>>>>>> %s <<<<<<<<<", clxSmartLinkResponse));
                            if (clxSmartLinkResponse != null && clxSmartLinkResponse.getCode() == 0) {
                                callback.invoke("true");
                            } else {
                                callback.invoke("Error:" + ((clxSmartLinkResponse != null) ? clxSmartLinkResponse.getCode() : null));
                            }
                        }
                    });
                } else {
                    callback.invoke("Error:" + ((clxSmartLinkResponse != null) ? clxSmartLinkResponse.getCode() : null));
                }
            }
        });


    }

    /**
     * generate QRCode for smart config.
     *
     */
    @JSMethod(uiThread = true)
    public void generateQRCode(String wifiCfgInfo, String wifiPWD, final JSCallback callback) {
        Log.d(TAG, "generateQRCode");

        // The Visible security type's value fills the same constructor position where
        // smartConfigAction passes 1.
        QRCodeInfo.SecurityType secuType = QRCodeInfo.SecurityType.Visible;
        final CLXSmartLinkQr requestQr = new CLXSmartLinkQr(CloudManager.getInstance().getAccount(),
                "com.dalvolix.intelligent",
                "",
                SDKInstance.getQrcodeKey(),
                "",
                wifiCfgInfo,
                wifiPWD,
                secuType.getValue());
        // Same prepare-then-start pattern as smartConfigAction; a failure at either step replies
        // with a fixed failure message and shows no dialog.
        requestQr.prepare(new CLXSmartLinkCallback<CLXSmartLinkResponse>() {
            @Override
            public void onResponse(CLXSmartLinkResponse clxSmartLinkResponse) {
                if (clxSmartLinkResponse != null && clxSmartLinkResponse.getCode() == 0) {
                    requestQr.start(new CLXSmartLinkCallback<CLXSmartLinkResponse>() {
                        @Override
                        public void onResponse(final CLXSmartLinkResponse resultObj) {
                            if (resultObj != null && resultObj.getCode() == 0) {
                                // JS is told of success before the dialog is built, so the reply
                                // does not wait for the QR image.
                                callback.invoke("二维码生成成功");
                                // The dialog work is posted to the main-looper handler; resultObj
                                // is final so that the Runnable can read it.
                                mHanlder.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        final ImageView QrImageView = new ImageView(mWXSDKInstance.getContext());
                                        String[] qrCodeList = resultObj.getQrCodeString();
                                        // Index 0 is read unconditionally, so a successful
                                        // response must carry at least one QR string; each code is
                                        // rendered at size 800.
                                        Bitmap qrcodeImage = QRCodeUtils.createQRCode(qrCodeList[0], 800,false);
                                        QrImageView.setImageBitmap(qrcodeImage);
                                        QrImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                                        // The dialog cannot be cancelled by back or outside taps,
                                        // so only the two buttons close it. Both simply dismiss
                                        // it, and that dismissal is what ends the image rotation
                                        // in showImagesAlternately.
                                        final AlertDialog dialog = new AlertDialog.Builder(mWXSDKInstance.getContext())
                                                .setTitle("Add new camera by QRCode")
                                                .setView(QrImageView)
                                                .setCancelable(false)
                                                .setPositiveButton("Scanned", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which)
                                                    {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setNegativeButton("Cancel", new DialogInterface.OnClickListener()
                                                {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int id)
                                                    {
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .show();

                                        // With several codes, every bitmap is rendered up front,
                                        // reusing the one already shown for slot 0, and the dialog
                                        // then cycles through them.
                                        if (qrCodeList.length > 1) {
                                            Bitmap[] QRImages = new Bitmap[qrCodeList.length];
                                            QRImages[0] = qrcodeImage;
                                            for (int i = 1; i < qrCodeList.length; i++) {
                                                QRImages[i] = QRCodeUtils.createQRCode(qrCodeList[i], 800,false);
                                            }
                                            showImagesAlternately(dialog, QrImageView, QRImages);
                                        }
                                    }
                                });
                            } else {
                                callback.invoke("生成二维码失败");
                            }
                        }
                    });
                }
                else{
                    callback.invoke("生成二维码失败");
                }
            }
        });
    }

    /**
     * Cycles the dialog's image through the bitmaps in a background task. The caller has already
     * shown bitmaps[0], so after each 2 second sleep the index advances and wraps to 0. With 3
     * bitmaps the sequence is 1, 2, 0, 1 and so on. The published index is applied in
     * onProgressUpdate.
     */
    private void showImagesAlternately(final AlertDialog dialog, final ImageView imageView, final Bitmap[] bitmaps) {
        new AsyncTask<Void, Integer, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                int i = 0;
                // The loop tests isShowing only after sleeping and publishing, so one more image
                // swap can happen up to 2 seconds after the dialog is dismissed.
                do
                {
                    // Sleeping before the first publish keeps the image set by the caller on
                    // screen for a full interval.
                    SystemClock.sleep(2000);
                    i++;
                    if (i >= bitmaps.length) {
                        i = 0;
                    }
                    publishProgress(i);
                } while(dialog.isShowing());

                return null;
            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                int index = values[0];
                imageView.setImageBitmap(bitmaps[index]);
            }
        }.execute();
    }

    @JSMethod(uiThread = true)
    public void changeRootToCameraList() {
        Log.d(TAG, "changeRootToCameraList");

        // Notify login activity change.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.ToCameraList, "clcameraList.js"));
    }

    @JSMethod
    public void showOtherLogin(final JSCallback callback) {
        // Always replies "false" and runs without uiThread, unlike most methods here.
        callback.invoke("false");
    }

    @JSMethod
    public void changeRootToLogin() {
        Log.d(TAG, "changeRootToLogin");

        // Notify login activity change.
        EventBus.getDefault().post(new MessageEvent(MessageEvent.ToLogin, null));
    }

    @JSMethod(uiThread = true)
    public void removeCamera(int index, final JSCallback callback) {
        // Camera removal is refused in store mode before any list lookup.
        if (SDKInstance.isGBStore()) {
            callback.invoke("Error:not support");
            return;
        }

        // The index addresses the CameraListManager camera list, so it must match the position JS
        // received from the camera list.
        CameraInfo cameraInfo = CameraListManager.getInstance().getCameraList().get(index);
        if(cameraInfo != null) {
            // The device is unregistered by its email, source id and did; success means failflag
            // 0.
            SDKInstance.getInstance().unregisterDevice(cameraInfo.getEmail(), cameraInfo.getSrcId(),
                    cameraInfo.getDid(), 0, 0,
                    new CLCallback<EsdRequestResult>() {
                        @Override
                        public void onResponse(EsdRequestResult esdRequestResult) {
                            if (esdRequestResult != null && esdRequestResult.getFailflag()==0) {
                                callback.invoke("true");
                            }
                            else{
                                callback.invoke("Error:" + ((esdRequestResult != null) ? esdRequestResult.getFailflag() : null));
                            }
                        }
                    });
        }
    }

    /**
     * Unregisters one child channel of a relay device. The parent's email, source id and did are
     * combined with the child's channel number, so a child with channel "3" unregisters channel 3
     * of that parent.
     */
    @JSMethod
    public void removeSecondCamera(int groupPos, int childPos, final JSCallback callback) {
        if (SDKInstance.isGBStore()) {
            callback.invoke("Error:not support");
        }
        else {
            // Both lookups read RelayDatas, so groupPos and childPos must use the positions the
            // list pages gave to JS.
            GetDeviceListResult.EsdDeviceInfo cameraInfo = RelayDatas.getInstance().getGroupData(groupPos);
            GetDeviceListResult.EsdDeviceInfo secondCameraInfo = RelayDatas.getInstance().getChildData(groupPos, childPos);

            CameraInfo camera = CameraInfo.parse(cameraInfo);
            CameraInfo secondCamera = CameraInfo.parse(secondCameraInfo);

            SDKInstance.getInstance().unregisterDevice(camera.getEmail(), camera.getSrcId(),
                    camera.getDid(), Integer.valueOf(secondCamera.getChannelNo()), 0,
                    new CLCallback<EsdRequestResult>() {
                        @Override
                        public void onResponse(EsdRequestResult esdRequestResult) {
                            if (esdRequestResult != null && esdRequestResult.getFailflag() == 0) {
                                callback.invoke("true");
                            } else {
                                callback.invoke("Error:" + ((esdRequestResult != null) ? esdRequestResult.getFailflag() : null));
                            }
                        }
                    });
        }
    }

    /**
     * In store mode, groupPos selects a store from the cached login result and that store's
     * cameras are fetched. The reply lists every store (deviceTag "1"), and only the selected
     * store gets a "list" of cameras (deviceTag "0") when the fetch returns 0. For example, with 3
     * stores and groupPos 1, only the second entry has cameras. Without a cached login the reply
     * is null.
     */
    @JSMethod
    public void getSecondList(int groupPos, final JSCallback callback) {
        if (SDKInstance.isGBStore()) {
            SMBLoginResult smbResult = CameraListManager.getInstance().getSmbLoginResult();

            if(smbResult != null) {
                final List<SMBLoginResult.StoreVirUsrListInfo> userOwnList = smbResult.getData().getStoreVirUsrList();
                final String storeId = userOwnList.get(groupPos).getStoreTree().getStoreId();
                CameraListManager.getInstance().getGBCameraList(storeId, new CLCallback<Integer>() {
                    @Override
                    public void onResponse(Integer code) {
                        Map<String, Object> result = new HashMap<>();
                        List<Map<String, Object>> storeList = new ArrayList<Map<String, Object>>();
                        result.put("result", storeList);

                        for (SMBLoginResult.StoreVirUsrListInfo storeInfo : userOwnList) {
                            final Map<String, Object> itemMap = new HashMap<String, Object>();
                            itemMap.put("name", storeInfo.getStoreTree().getStoreName());
                            itemMap.put("deviceTag", "1");

                            storeList.add(itemMap);
                        }

                        if(code == 0) {
                            List<CameraInfo> cameraList = CameraListManager.getInstance().getCameraList();
                            if (cameraList != null) {
                                List<Map<String, Object>> deviceList = new ArrayList<Map<String, Object>>();

                                for (CameraInfo camera : cameraList) {
                                    final Map<String, Object> itemMap = new HashMap<String, Object>();
                                    itemMap.put("name", camera.getName());
                                    itemMap.put("cameraState", camera.isOnline() ? "online" : "offline");
                                    itemMap.put("deviceTag", "0");

                                    deviceList.add(itemMap);
                                }

                                // storeList was built in the same order as userOwnList, so
                                // groupPos picks the entry for the store whose cameras were
                                // fetched.
                                storeList.get(groupPos).put("list", deviceList);
                            }
                        }

                        callback.invoke(result);
                    }
                });
            }
            else{
                callback.invoke(null);
            }
        }
        else {
            // In the other mode, the relay device at groupPos is asked for its child devices using
            // the current cloud token and its source id.
            GetDeviceListResult.EsdDeviceInfo cameraInfo = RelayDatas.getInstance().getGroupData(groupPos);
            CameraInfo secondCamera = CameraInfo.parse(cameraInfo);
            SDKInstance.getInstance().smbGetDeviceSecondList(CloudManager.getInstance().getToken(), secondCamera.getSrcId(), new CLCallback<GetDeviceListResult>() {
                @Override
                public void onResponse(GetDeviceListResult getDeviceListResult) {
                    if (getDeviceListResult != null && (getDeviceListResult.getFailflag() == 0)) {
                        ArrayList<GetDeviceListResult.EsdDeviceInfo> deviceList =  getDeviceListResult.getDevicelist();
                        // A failed, null or empty child list replies null and leaves RelayDatas
                        // unchanged.
                        if (deviceList == null || deviceList.size() == 0) {
                            callback.invoke(null);

                            return;
                        }
                        // The children are stored in the same order as the reply list, so a
                        // childPos chosen in JS resolves to the same device in removeSecondCamera
                        // and previewSecondCamera.
                        RelayDatas.getInstance().addChildData(deviceList, groupPos, true);

                        Map<String, Object> result = new HashMap<String, Object>();
                        List<Map<String, Object>> secondCameraList = new ArrayList<Map<String, Object>>();
                        final Map<String, Object> itemMap = new HashMap<String, Object>();
                        itemMap.put("name", secondCamera.getName());
                        itemMap.put("cameraState", secondCamera.isOnline() ? "online" : "offline");
                        // This branch sets deviceTag to the integer 1, while the store branch uses
                        // the string "1"; the reply holds a single entry, the parent, whose
                        // children go under "list".
                        itemMap.put("deviceTag", 1);
                        List<Map<String, Object>> subItemList = new ArrayList<Map<String, Object>>();
                        for (int i = 0; i < deviceList.size(); i++) {
                            final Map<String, Object> subItemMap = new HashMap<String, Object>();
                            CameraInfo subcameraInfo = CameraInfo.parse(deviceList.get(i));
                            subItemMap.put("name", subcameraInfo.getName());
                            subItemMap.put("cameraState", subcameraInfo.isOnline() ? "online" : "offline");
                            subItemList.add(subItemMap);
                        }
                        itemMap.put("list", subItemList);
                        secondCameraList.add(itemMap);

                        result.put("result", secondCameraList);

                        callback.invoke(result);
                    } else {
                        callback.invoke(null);
                    }
                }
            });
        }
    }

    /**
     * In store mode, the store's virtual-user credentials at groupPos connect the session console,
     * and that user's token is written to the API config. A preview event carrying childPos is
     * then posted; it is posted even when no login result is cached. The other mode opens
     * LivePreviewActivity itself for the child device reached through its relay parent.
     */
    @JSMethod(uiThread = true)
    public void previewSecondCamera(int groupPos, int childPos) {
        if (SDKInstance.isGBStore()) {
            Log.d(TAG, String.format("previewSecondCamera:group:%s,childPos:%s", groupPos, childPos));
            SMBLoginResult smbLoginResult = CameraListManager.getInstance().getSmbLoginResult();

            if(smbLoginResult != null){
                final SMBLoginResult.StoreVirUsrListInfo.VirtualUserInfo userInfo = smbLoginResult.getData().getStoreVirUsrList().get(groupPos).getVirtualUser();
                final String username = userInfo.getUsername();
                final String password = userInfo.getPassword();
                final String unifiedId = userInfo.getUnifiedId();
                final String token = userInfo.getToken();
                // The data source returns the captured credentials of the selected virtual user,
                // so the session runs as that store's user rather than the logged-in account.
                CLXSessionConsole.connect(new CLXSessionConsoleDataSource() {
                    @Override
                    public String getAccount() {
                        return username;
                    }

                    @Override
                    public String getPassword() {
                        return password;
                    }

                    @Override
                    public String getUnifiledId() {
                        return unifiedId;
                    }

                    @Override
                    public String getToken() {
                        return token;
                    }
                });

                SDKInstance.setAPIConfig("token",token);
            }

            EventBus.getDefault().post(new MessageEvent(MessageEvent.ToCameraPreview, childPos));
        }
        else{
            GetDeviceListResult.EsdDeviceInfo cameraInfo = RelayDatas.getInstance().getGroupData(groupPos);
            GetDeviceListResult.EsdDeviceInfo secondCameraInfo = RelayDatas.getInstance().getChildData(groupPos, childPos);

            CameraInfo camera = CameraInfo.parse(cameraInfo);
            CameraInfo secondCamera = CameraInfo.parse(secondCameraInfo);

            if (secondCamera != null) {
                // Recording the parent's source id on the child tells the preview that this camera
                // is reached through the relay.
                secondCamera.setRelaySrcId(camera.getSrcId());
            }
            Intent it = new Intent(mWXSDKInstance.getContext(), LivePreviewActivity.class);
            it.putExtra("XXXCameraInfo", secondCamera);

            // The relay's source id and did are also passed as separate extras, under literal
            // string keys, alongside the child CameraInfo.
            it.putExtra("XXXRelaySrcId", camera.getSrcId());
            it.putExtra("XXXRelayDid", camera.getDid());

            mWXSDKInstance.getContext().startActivity(it);
        }
    }
}
