/*
 * Syncs device names and scenes from the cloud house data to a Zigbee gateway, one item at a time,
 * behind a shared loading dialog. For names, requestalideviceName fetches the house's devices on a
 * worker thread and queues those with a listed product key. modifyDeviceName then sends the head
 * of the queue, and syncDevnameData (advance) or syncDevnameDataAgain (move to retry) pops that
 * head and sends the next. For scenes, requestaliscence fetches each scene's details, tells the
 * gateway to delete all scenes and hands the collected list to AddStrategyManage; syncSecurityData
 * and syncSecurityDataFail then advance or resend that list. All state is static and shared by
 * both flows, so showSyncDialog must run before either request, and cancelSync empties every queue
 * and stops the scene fetch.
 */
package com.dalvolix.intelligent.local.connection;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.aliyun.iot.homelink.demo.page.scene.api.ResponseCallback;
import com.aliyun.iot.homelink.demo.page.scene.api.ScenesResponse;
import com.aliyun.iot.homelink.demo.page.scene.data.SceneRepository;
import com.aliyun.iot.homelink.demo.page.scene.entities.Scene;
import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.fragment.PickupFragment;
import com.dalvolix.intelligent.local.model.CommandProducer;
import com.dalvolix.intelligent.local.model.Gateway;
import com.dalvolix.intelligent.utils.AddStrategyManage;
import com.dalvolix.intelligent.utils.ShuncomLogger;
import com.dalvolix.intelligent.utils.ToastUtil;
import com.dalvolix.intelligent.view.LoadingDialog;

import demo.homelink.iot.demo.index.api.IndexApi;
import demo.homelink.iot.demo.index.api.IndexIotCallback;
import demo.homelink.iot.demo.index.api.ResponseT;
import demo.homelink.iot.demo.index.entitys.EquipmentBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GwSyncSceneDevn {

    /**
     * Shared by every flow and dismissed without a null check in most callbacks, so showSyncDialog
     * must have created it before any request or step method runs, or those calls throw
     * NullPointerException.
     */
    public static LoadingDialog dialog;
    /**
     * First-attempt queue of devices whose names still need sending; index 0 is always the device
     * currently being sent.
     */
    public static List<EquipmentBean> equipmentBeans = new ArrayList<EquipmentBean>();
    /**
     * Retry queue: devices whose first attempt was reported as failed by syncDevnameDataAgain. It
     * is served only after equipmentBeans is empty.
     */
    public static List<EquipmentBean> equipDevicenameAgain = new ArrayList<>();
    /**
     * Written by the fetch loop with each device in turn. modifyDeviceName declares its own local
     * of the same name, so it does not read this field.
     */
    public static EquipmentBean equipmentBean;

    /**
     * Scene detail strings collected by requestaliscence and consumed from the front by
     * syncSecurityData.
     */
    public static List<String> listSecurity = new ArrayList<>();
    /**
     * Set by requestalideviceName and requestaliscence. It supplies the Zigbee MAC for every
     * command sent here and is passed to AddStrategyManage.
     */
    private static Gateway gateway;
    /**
     * Cleared by cancelSync to stop the scene-detail loop and discard late detail responses. Only
     * requestaliscence sets it back to true, and the device-name flow never reads it.
     */
    private static boolean keepSyncing = true;

    /**
     * 请求阿里云 devn 接口-- 同步devname
     */
    public static void requestalideviceName(final String houseIds, final Context mContext, Gateway g){
        gateway = g;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The request runs on a new thread, so the calling UI thread is not blocked while
                // the list is fetched.
                IndexApi.getInstance().houseDeviceList(houseIds, "DEVICE", 1, 100, new IndexIotCallback<ResponseT<List<EquipmentBean>>>(mContext) {
                    @Override
                    public void onSussic(ResponseT<List<EquipmentBean>> response) {
                        List<EquipmentBean> deviceBeans = response.getData();
                        // A null or empty device list is treated like the callback's own no-data
                        // case, so both paths share the same failure toast and dialog handling.
                        if (deviceBeans != null && deviceBeans.size() >= 1) {
                            Log.i("requestAllDevice --》", deviceBeans.toString());
                            for (int i = 0; i<deviceBeans.size();i++){
                                equipmentBean = deviceBeans.get(i);
                                String productKey = equipmentBean.getProductKey();
                                // Only devices whose product key is one of these eight values are
                                // queued. All other devices are skipped and keep their gateway
                                // names.
                                if ("b1yOKVRXEvm".equals(productKey) || "b1hWFUKEx5t".equals(productKey) || "b1QMfbBS7Ac".equals(productKey) || "b1A2fiD5EMR".equals(productKey) || "b1LWj5QnPY6".equals(productKey) || "b1hrb0WBdg3".equals(productKey) || "b1yna91hZDc".equals(productKey) || "b1XaelAagzL".equals(productKey)){
                                    equipmentBeans.add(equipmentBean);
                                }
                            }
                            Log.i("requestAllDevice", equipmentBeans.toString());
                            // If no device matched and nothing is waiting for a retry, the sync
                            // ends here with a success toast and no command is sent to the
                            // gateway.
                            if (equipmentBeans.size() < 1 && equipDevicenameAgain.size() < 1) {
                                dialog.dismiss();
                                ToastUtil.showShortMessage(mContext, "同步成功");
                                return;
                            }
                            // Starts the chain: only the first queued device is sent now. Each
                            // later device is sent by syncDevnameData or syncDevnameDataAgain
                            // after the current one is popped.
                            modifyDeviceName();
                        } else {
                            onNoData();
                        }
                    }

                    @Override
                    public void onNoData() {
                        super.onNoData();
                        ToastUtil.showShortMessage(mContext, "获取房屋设备失败");
                        dialog.dismiss();
                        // Replaces the queue with a new empty list instead of clearing it, so
                        // nothing left from this failed fetch is sent later.
                        equipmentBeans = new ArrayList<>();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }
                });
            }
        }).start();
    }

    /**
     * Sends exactly one device per call and removes nothing. The head stays in its queue until
     * syncDevnameData or syncDevnameDataAgain pops it, so calling this twice resends the same
     * device.
     */
    private static void modifyDeviceName(){
        EquipmentBean equipmentBean = null;
        if (equipmentBeans.size() > 0) {
            // First-attempt devices take priority. For example, with equipmentBeans [A] and
            // equipDevicenameAgain [B], A is sent, and B is sent only after A is popped.
            equipmentBean = equipmentBeans.get(0);
        } else if (equipDevicenameAgain.size() > 0) {
            equipmentBean = equipDevicenameAgain.get(0);
        }
        ShuncomLogger.i("SHUNCOM_TAG", "需要第一次同步的设备 size： " + equipmentBeans.size() + "   " + "第二次同步的设备 size： " + equipDevicenameAgain.size());
        if (equipmentBean != null) {
            String nickName = equipmentBean.getNickName();
            // Devices with no nickname fall back to the product name, so the gateway always gets a
            // non-null name.
            if (nickName == null) {
                nickName = equipmentBean.getProductName();
            }
            ShuncomLogger.i("SHUNCOM_TAG", "NEW-NAME: " + nickName);
            try {
                // The device name is prefixed with "0101" before being passed. Any exception,
                // including a null gateway, is only printed, and the head then stays queued with
                // nothing sent.
                Messenger.sendRemoteMessage(CommandProducer.setAllDevPickup("0101" + equipmentBean.getDeviceName(), nickName, "$#$#"), gateway.getZigbeeMac());
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public static void showSyncDialog(final Context mContext, String message) {
        dialog = new LoadingDialog(mContext);
        dialog.setLoadingStyle(LoadingDialog.Type.WAVE);
        // The dialog can't be dismissed by touch or the back key, so the cancel button is the only
        // way for the user to stop a sync.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.setContent(message);
        dialog.addNegativeButton(R.string.str_cancle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    // cancelSync runs before the dismiss so that the queues are already empty if
                    // any step callback arrives after the dialog closes.
                    cancelSync();
                    dialog.dismiss();
                    ToastUtil.showShortMessage(mContext, "同步已取消");
                }
            }
        });
        dialog.show();
    }

    public static void hideDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Does the same as hideDialog; the separate name only marks the failure path at call sites.
     */
    public static void SyncFailHideDialog(Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }



    /**
     * devname
     * @param mContext
     */
    public static void syncDevnameData(Context mContext) {
        // Advances the name sync after the current head was handled. Trace: queues [A,B] and []
        // remove A and send B, then remove B, find both queues empty, close the dialog and show
        // success.
        Log.i("strategy", " 设备列表 size 222： " + equipmentBeans.size());

        if (equipmentBeans.size() > 0) {
            equipmentBeans.remove(0);
            if (equipmentBeans.size() < 1 && equipDevicenameAgain.size()<1){
                dialog.dismiss();
                ToastUtil.showShortMessage(mContext, "同步成功");
            } else{
                Log.i("strategy", "添加设备名：" + equipmentBeans.toString());
                // This may send a retry-queue device when equipmentBeans has just emptied, because
                // modifyDeviceName falls back to equipDevicenameAgain.
                modifyDeviceName();
            }

        } else if (equipDevicenameAgain.size() > 0) {
            equipDevicenameAgain.remove(0);
            if (equipDevicenameAgain.size() <1){
                dialog.dismiss();
                ToastUtil.showShortMessage(mContext, "同步成功");
            } else{
                modifyDeviceName();
            }

        }
    }

    /**
     * Handles a failed head. In the first phase it is moved to the back of the retry queue and the
     * next device is sent; for example, [A,B] and [] become [B] and [A], and B is sent.
     */
    public static void syncDevnameDataAgain(){
        Log.i("strategy", " 设备列表 size 111： " + equipmentBeans.size());
        if (equipmentBeans.size() > 0) {
            EquipmentBean equipmentBean = equipmentBeans.get(0);
            equipDevicenameAgain.add(equipmentBean);
            equipmentBeans.remove(0);
            Log.i("strategy", "设备二次同步  size 6666 ："+equipDevicenameAgain.size());
            // This always holds right after the add above. modifyDeviceName therefore runs, and it
            // sends B, or A once equipmentBeans is empty.
            if (equipmentBeans.size() > 0 || equipDevicenameAgain.size() > 0){
                modifyDeviceName();
            }
        } else {
            Log.i("strategy", "设备二次同步  size 7777 ："+equipDevicenameAgain.size());
            // In the retry phase a failed head is dropped and the next one sent, so each retried
            // device gets one extra attempt whatever the result. When both queues are empty the
            // dialog is closed without a toast.
            if (equipDevicenameAgain.size() > 0){
                equipDevicenameAgain.remove(0);
            }
            if (equipDevicenameAgain.size() > 0){
                modifyDeviceName();
            } else {
                dialog.dismiss();
            }

        }
    }


    /**
     * Advances the scene sync after the head was handled. AddStrategyManage receives the whole
     * remaining list, which has the next item at index 0.
     */
    public static void syncSecurityData(Context mContext) {
        Log.d("securityfragmentshun", "list-succ-size: 1111   " + listSecurity.size());
        if (listSecurity.size() > 0) {
            listSecurity.remove(0);
            Log.d("securityfragmentshun", "list-succ-size: 2222   " + listSecurity.size());
            if (listSecurity.size() == 0) {
                dialog.dismiss();
                Toast.makeText(mContext, "同步成功", Toast.LENGTH_SHORT).show();
            } else if(listSecurity.size() > 0){
                Log.d("securityfragmentshun", "list-succ-size: 3333  " + listSecurity.size());
                // Uses the gateway stored by the last request call, so requestaliscence must have
                // run first.
                AddStrategyManage.dataManagereturn(listSecurity, gateway);
            }
        }
    }


    /**
     * Handles a failed scene step by resending the same list without popping its head. This method
     * only reads and resets the counter; it never increases it.
     */
    public static void syncSecurityDataFail(Context mContext){
        Log.d("securityfragmentshun", "list-succ-size: 1111   "+listSecurity.size());
        // The sync is abandoned once the counter exceeds 8, which means from its ninth counted
        // failure. The counter is reset to 0 so the next sync starts fresh.
        if (PickupFragment.syncSenceFailTimes > 8) {
            dialog.dismiss();
            Toast.makeText(mContext, "同步失败", Toast.LENGTH_SHORT).show();
            listSecurity.clear();
            PickupFragment.syncSenceFailTimes = 0;
        } else if(listSecurity.size() > 0){
            Log.d("securityfragmentshun", "list-succ-size: 2222   "+listSecurity.size());
            if (listSecurity.size() == 0) {
                dialog.dismiss();
                Toast.makeText(mContext, "同步成功", Toast.LENGTH_SHORT).show();
            } else if(listSecurity.size() > 0){
                Log.d("securityfragmentshun", "list-succ-size: 3333  "+listSecurity.size());
                AddStrategyManage.dataManagereturn(listSecurity, gateway);
            }

        }
    }

    /**
     * 取消同步
     */
    public static void cancelSync() {
        if (dialog != null) {
            dialog.dismiss();
        }
        keepSyncing = false;
        Log.d("securityfragmentshun", "clean  listSecurity 111111： " + listSecurity.size());
        if (listSecurity != null) {
            Log.d("securityfragmentshun", "clean  listSecurity 222222： " + listSecurity.size());
            listSecurity.clear();
            Log.d("securityfragmentshun", "clean  listSecurity  333333： " + listSecurity.size());
        }
        Log.d("securityfragmentshun", "clean  listSecurity 444444： " + listSecurity.size());

        if (equipmentBeans != null) {
            equipmentBeans.clear();
        }
        if (equipDevicenameAgain != null) {
            equipDevicenameAgain.clear();
        }

    }


    public static void requestaliscence(final String houseIds, final Context mContext, Gateway g){
        // Reset first so that a cancel from an earlier run does not stop this one at the first
        // loop check.
        keepSyncing = true;
        gateway = g;
        new Thread(new Runnable() {
            @Override
            public void run() {
                SceneRepository.getInstance().requestScenes(1, 50, houseIds, new ResponseCallback<ScenesResponse>() {
                    @Override
                    public void onFail(String msg) {
                        Log.i("SHUNCOM_TAG", "请求网络数据失败  ");
                        dialog.dismiss();
                        Toast.makeText(mContext, "获取场景失败", Toast.LENGTH_SHORT).show();
                        Log.d("securityfragmentshun", "请求失败：  " + msg.toString());
                    }

                    @Override
                    public void onSuccess(ScenesResponse data) {
                        Log.i("SHUNCOM_TAG", "请求所有 策略 成功，  ");

                        // Only data.scenes drives the work; pageSize is just logged.
                        List<Scene> scenes = data.scenes;
                        int size = data.pageSize;
                        final List<String> sceneidlist = new ArrayList<>();
                        Log.d("securityfragmentshun", "请求成功 size ： " + size);
                        if (scenes != null && scenes.size() > 0) {
                            Log.d("securityfragmentshun", "请求成功 sceneslist-tostring" + scenes.toString() + "成功 size----》 " + scenes.size());

                            // All ids are collected first so that the expected total,
                            // sceneidlist.size(), is known before any detail response arrives.
                            for (int j = 0; j < scenes.size(); j++) {
                                // 添加所有 场景id
                                sceneidlist.add(scenes.get(j).id);
                            }

                            for (int j = 0; j < sceneidlist.size(); j++) {
                                //开始  轮训 场景详情
                                Log.i("SHUNCOM_TAG", "请求总数： " + sceneidlist.size() + "   " + "开始循环次数 ，  " + j);
                                try {
                                    // Spaces the detail requests 10 ms apart and lets a cancel
                                    // take effect between them.
                                    Thread.sleep(10l);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                if (!keepSyncing) {
                                    return;
                                }
                                // Drops details left over from an earlier run before the first
                                // request of this run, so the count below counts only this run's
                                // responses.
                                if (j == 0 && listSecurity.size() > 0) {
                                    listSecurity.clear();
                                    Log.i("securityfragmentshun", "list-succ-size: 11111  clear222 " + listSecurity.size());
                                }
                                final int finalJ = j;
                                // Responses are appended in the order they arrive, which need not
                                // match sceneidlist order.
                                SceneRepository.getInstance().detailsScene(sceneidlist.get(j), houseIds, new ResponseCallback<String>() {
                                    @Override
                                    public void onFail(String msg) {
                                        Log.i("SHUNCOM_TAG", "请求单个失败  ，  " + msg);
                                        dialog.dismiss();
                                        Toast.makeText(mContext, "获取场景列表失败", Toast.LENGTH_SHORT).show();
                                        Log.d("securityfragmentshun", "security list size<0  or list == null   ");
                                    }

                                    @Override
                                    public void onSuccess(String data) {
                                        Log.i("SHUNCOM_TAG", "请求单个成功  ，   第i个 " + finalJ + "   数据" + data);
                                        if (!keepSyncing) {
                                            // The run was cancelled after this request went out,
                                            // so the response is discarded and the partial list
                                            // emptied.
                                            listSecurity.clear();
                                            Log.i("securityfragmentshun", "list-succ-size: 11111  clear111 " + listSecurity.size());
                                            return;
                                        }
                                        listSecurity.add(data);
                                        Log.i("securityfragmentshun", "list-succ-size: 11111   " + listSecurity.size() + "     sceneidlist.size: " + sceneidlist.size());
                                        JSONObject jo = new JSONObject();
                                        Log.d("securityfragmentshun", "string-succ: " + data);

                                        // The batch goes out only when every scene's detail has
                                        // arrived. For example, with 3 ids, the third success
                                        // sends it and the first two only log.
                                        if (listSecurity.size() == sceneidlist.size()) {
                                            Log.i("SHUNCOM_TAG", "请求网络数据成功，删除所有场景  ");
                                            // All scenes on the gateway are deleted before the
                                            // list is handed over, so the gateway keeps no scenes
                                            // from before this sync.
                                            Messenger.sendRemoteMessage(CommandProducer.delectAllSence(), gateway.getZigbeeMac());
                                            Log.d("securityfragmentshun", "string-data: " + listSecurity.toString());
                                            AddStrategyManage.dataManagereturn(listSecurity, gateway);
                                        } else {
                                            Log.i("SHUNCOM_TAG", "请求的次数 ：   " + finalJ);
                                            Log.i("securityfragmentshun", "list-succ-size: 22222   " + listSecurity.size() + "     sceneidlist.size: " + sceneidlist.size() + "  第几个：" + finalJ);
                                        }
                                    }
                                });

                            }
                        } else {
                            dialog.dismiss();
                            Toast.makeText(mContext, "获取场景列表失败，请稍后再试", Toast.LENGTH_SHORT).show();
                            ShuncomLogger.d("security list is null", "security list size<0  or list == null");
                        }
                    }
                });
            }
        }).start();
    }
}
