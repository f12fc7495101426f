/*
 * Keeps one process-wide, lazily created cache of CameraInfo objects and a set of change
 * listeners, with the SMB login result and store info stored alongside. Both loaders ask
 * SDKInstance for a device list and, in its reply, merge it into the cache under the manager's
 * lock. Entries are matched by srcId ignoring case: matches are updated in place with parse, new
 * devices are appended, and cached devices absent from the reply are removed. Then every listener
 * is told. clear() empties the cache and listeners and drops the instance, so the next getInstance
 * starts fresh.
 */
package com.dalvolix.intelligent.utils;

import com.dalvolix.intelligent.adapter.RelayDatas;
import com.dalvolix.intelligent.tasks.GetCameraListTask;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.GBGetDeviceListResult;
import com.v2.clhttpclient.api.model.GetDeviceListResult;
import com.v2.clhttpclient.api.model.SMBLoginResult;
import com.v2.clhttpclient.api.model.SMBStoreInfo;
import com.v2.clsdk.common.CLLog;
import com.v2.clsdk.model.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备列表管理
 */

public class CameraListManager {

    private static final String TAG = "CameraManager";
    /**
     * Guarded by the class lock through the static synchronized getInstance and clear.
     */
    private static CameraListManager mInstance;

    /**
     * This same list object is returned by getCameraList and handed to listeners, so holders see
     * later merges in place.
     */
    private ArrayList<CameraInfo> mCameraList;
    /**
     * Created on first registration; null means no listener has been registered yet.
     */
    private ArrayList<ICameraListListener> mCameraListListenerList;

    public interface ICameraListListener {
        void onChanged(ArrayList<CameraInfo> cameraList);
    }

    /**
     * Creates the manager on first call and returns the same one until clear runs.
     */
    public synchronized static CameraListManager getInstance() {
        if (mInstance == null) {
            mInstance = new CameraListManager();
        }
        return mInstance;
    }

    public synchronized static void clear() {
        if (mInstance != null) {
            // The old instance is emptied before being dropped, so code still holding it sees an
            // empty list.
            mInstance.clearData();
            mInstance = null;
        }
    }

    private CameraListManager() {
        CLLog.d(TAG, "new camera manager");
        mCameraList = new ArrayList<>();
    }

    private synchronized void clearData() {
        CLLog.d(TAG, "clear data");
        mCameraList.clear();
        if (mCameraListListenerList != null) {
            mCameraListListenerList.clear();
        }
    }

    /**
     * 获取摄像机列表
     *
     * @return 摄像机列表
     */
    public synchronized ArrayList<CameraInfo> getCameraList() {
        // Returns the live list, not a copy.
        return mCameraList;
    }

    /**
     * 从服务器获取设备列表
     */
    public int getCameraListFromServer(final GetCameraListTask.IGetCameraListCB cb) {
        // Returns 0 as soon as the request is issued. The real outcome arrives later through cb,
        // which gets the reply's failflag, or -1 for a null reply, whether or not the cache
        // changed.
        CLLog.d(TAG, "load from server");
        SDKInstance.getInstance().getDeviceList(new CLCallback<GetDeviceListResult>() {
            @Override
            public void onResponse(GetDeviceListResult getDeviceListResult) {
                // The cache is touched only for a non-null reply with failflag 0 and a device
                // list; otherwise only cb is told.
                if (getDeviceListResult != null && getDeviceListResult.getFailflag() == 0
                        && getDeviceListResult.getDevicelist() != null) {
                    List<CameraInfo> deviceList = new ArrayList<>();
                    // The raw device list goes to RelayDatas before conversion to CameraInfo.
                    if (getDeviceListResult.getDevicelist() != null) {
                        //加载门店列表
                        RelayDatas.getInstance().addGroupDatas(getDeviceListResult.getDevicelist(), true);
                    }
                    for (GetDeviceListResult.EsdDeviceInfo info : getDeviceListResult.getDevicelist()) {
                        CameraInfo cameraInfo = new CameraInfo(info);
                        deviceList.add(cameraInfo);
                    }

                    // Holding the manager's monitor makes the merge atomic against its
                    // synchronized methods; the nested getCameraInfo and notify calls re-enter the
                    // same lock.
                    synchronized (CameraListManager.this) {
                        ArrayList<CameraInfo> addList = new ArrayList<>();
                        for (CameraInfo info : deviceList) {
                            CLLog.d(TAG, info.toString());
                            CameraInfo camera = getCameraInfo(info.getSrcId());
                            if (camera != null) {
                                // Updating in place keeps the object identity that listeners and
                                // other holders already have.
                                camera.parse(info);
                            } else {
                                mCameraList.add(info);
                                addList.add(info);
                            }
                        }

                        // Runs after the add pass, so newly appended devices always find
                        // themselves in deviceList. Example: with cache {A, B} and reply {b, C}, B
                        // is updated through the case-insensitive match, C is appended and A is
                        // removed, leaving {B, C} with add=1 and remove=1.
                        ArrayList<CameraInfo> removeList = new ArrayList<>();
                        for (CameraInfo camera : mCameraList) {
                            boolean find = false;
                            for (CameraInfo info : deviceList) {
                                if (camera.getSrcId().equalsIgnoreCase(info.getSrcId())) {
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                removeList.add(camera);
                            }
                        }
                        mCameraList.removeAll(removeList);

                        // 通知更新
                        notifyCameraListChanged();
                        CLLog.d(TAG, String.format("Camera list updated, add=[%s], remove=[%s], total=[%s]",
                                addList.size(), removeList.size(), mCameraList.size()));
                    }
                }
                if (cb != null) {
                    cb.onResponse(getDeviceListResult == null ? -1 : getDeviceListResult.getFailflag());
                }
            }
        });

        return 0;
    }

    /**
     * 获得摄像机信息
     *
     * @param cameraSrcId 摄像机id
     * @return 摄像机信息
     */
    public synchronized CameraInfo getCameraInfo(String cameraSrcId) {
        if (mCameraList == null) {
            CLLog.w(TAG, "getCameraInfo failed, list is null");
            return null;
        }
        for (CameraInfo info : mCameraList) {
            // The first match wins; a null cameraSrcId matches nothing and yields null.
            if (info.getSrcId().equalsIgnoreCase(cameraSrcId)) {
                return info;
            }
        }
        return null;
    }

    public synchronized boolean exist(String srcId) {
        return getCameraInfo(srcId) != null;
    }

    /**
     * 添加摄像机信息
     *
     * @param info 摄像机信息
     */
    public synchronized void addCameraInfo(CameraInfo info) {
        // Updates an existing entry with the same srcId or appends the new one, notifying
        // listeners either way.
        CameraInfo camera = getCameraInfo(info.getSrcId());
        if (camera != null) {
            camera.parse(info);
            notifyCameraListChanged();
        } else {
            if (mCameraList != null) {
                mCameraList.add(info);
                notifyCameraListChanged();
            }
        }
    }

    /**
     * 注册设备列表变化监听
     *
     * @param listener 监听者
     */
    public synchronized void registerCameraListListener(ICameraListListener listener) {
        if (mCameraListListenerList == null) {
            mCameraListListenerList = new ArrayList<>();
        }
        // Equal listeners are stored once, so a double registration still yields one callback per
        // change.
        if (!mCameraListListenerList.contains(listener))
            mCameraListListenerList.add(listener);
    }

    public synchronized void unregisterCameraListListener(ICameraListListener listener) {
        if (mCameraListListenerList != null) {
            // Removes the first equal entry; an unknown listener is ignored.
            mCameraListListenerList.remove(listener);
        }
    }

    private synchronized void notifyCameraListChanged() {
        if (mCameraListListenerList == null) {
            return;
        }
        // Listeners run while the manager's lock is held, and each receives the live list; an
        // exception from one is printed and the rest are still called.
        for (ICameraListListener listener : mCameraListListenerList) {
            if (listener != null) {
                try {
                    listener.onChanged(getCameraList());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads the device list of one store and merges it like getCameraListFromServer, but reports
     * through callback instead of a return value. The callback gets -1 for a null reply, a
     * non-zero code or null data, leaving the cache untouched; otherwise it gets the reply's code,
     * which is then 0. Because removal keeps only devices in this reply, cameras loaded earlier
     * from any other source are dropped from the cache.
     */
    public void getGBCameraList(String storeId, final CLCallback<Integer> callback) {
        CLLog.d(TAG, "load smb device list, storeId=" + storeId);
        SDKInstance.getInstance().gbGetDeviceList(storeId, "", "", new CLCallback<GBGetDeviceListResult>() {
            @Override
            public void onResponse(GBGetDeviceListResult result) {
                // The whole reply, including the callback, runs under the manager's lock.
                synchronized (CameraListManager.this) {
                    if (result == null || result.getCode() != 0 || result.getData() == null) {
                        if (callback != null) {
                            callback.onResponse(-1);
                        }
                    } else {
                        ArrayList<CameraInfo> addList = new ArrayList<>();
                        for (GBGetDeviceListResult.GBDeviceInfo info : result.getData()) {
                            CLLog.d(TAG, info.toString());
                            // parseGB builds a CameraInfo from the store entry before the srcId
                            // lookup.
                            CameraInfo camera = CameraInfo.parseGB(info);
                            CameraInfo c = getCameraInfo(camera.getSrcId());
                            if (c != null) {
                                c.parse(camera);
                            } else {
                                mCameraList.add(camera);
                                addList.add(camera);
                            }
                        }

                        ArrayList<CameraInfo> removeList = new ArrayList<>();
                        for (CameraInfo camera : mCameraList) {
                            boolean find = false;
                            for (GBGetDeviceListResult.GBDeviceInfo info : result.getData()) {
                                // The removal pass matches cached srcIds against each entry's
                                // deviceId, ignoring case.
                                if (camera.getSrcId().equalsIgnoreCase(info.getDeviceId())) {
                                    find = true;
                                    break;
                                }
                            }
                            if (!find) {
                                removeList.add(camera);
                            }
                        }
                        mCameraList.removeAll(removeList);

                        // 通知更新
                        notifyCameraListChanged();
                        CLLog.d(TAG, String.format("Camera list updated, add=[%s], remove=[%s], total=[%s]",
                                addList.size(), removeList.size(), mCameraList.size()));
                        if (callback != null) {
                            callback.onResponse(result.getCode());
                        }
                    }
                }
            }
        });
    }

    /**
     * Set by other code and read unchanged, for example by GBGetStoreListTask; these accessors
     * take no lock.
     */
    private SMBLoginResult smbLoginResult;
    private SMBStoreInfo smbStoreInfo;

    public void setSmbLoginResult(SMBLoginResult smbLoginResult) {
        this.smbLoginResult = smbLoginResult;
    }

    public SMBLoginResult getSmbLoginResult() {
        return smbLoginResult;
    }

    public SMBStoreInfo getSmbStoreInfo() {
        return smbStoreInfo;
    }

    public void setSmbStoreInfo(SMBStoreInfo smbStoreInfo) {
        this.smbStoreInfo = smbStoreInfo;
    }
}
