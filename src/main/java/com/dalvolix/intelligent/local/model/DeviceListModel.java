/*
 * Holds a gateway's devices in a linked list and tells observers through notifyObs whenever the
 * list changes. add first tries update, so a device with a known id is merged into the stored one
 * instead of being appended. Removal, clear and replacement notify with the whole list, while add
 * and update notify with the single device. The synchronized methods change the list; the readers
 * and white-list filters iterate it without locking and build new lists for the caller.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.local.observer.SzObservable;
import com.dalvolix.intelligent.utils.ShuncomLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 设备列表的model
 *
 */
public class DeviceListModel extends SzObservable implements Serializable {

    /**
     * Package-private and returned directly by getDeviceList, so callers see the live list and may
     * change it.
     */
    List<Device> devices = new LinkedList<Device>();


    /**
     * 添加一个设备,存在则更新.
     *
     * @param device
     */
    synchronized void add(Device device) {
        // The device is appended and announced only when update found no stored device with the
        // same id, so a known id never produces a duplicate entry.
        if (device != null && !update(device)) {
            devices.add(device);
            notifyObs(device);
        }
    }

    /**
     * 更新设备,并notify
     *
     * @param device
     * @return 返回true-更新成功，现在列表中存在该设备
     * 返回false-更新失败，现在列表中不存在该设备
     */
    synchronized boolean update(Device device) {
        if (device == null) {
            return false;
        }
        for (int i = 0; i < devices.size(); ++i) {
            // Matching is by device id. The stored device keeps its own object, and only its units
            // are swapped.
            if (device.getId().equals(devices.get(i).getId())) {
                // Incoming units are matched to stored units by endpoint id, and any whose
                // endpoint id is absent are dropped, not added. For example, stored endpoints 1,2
                // with incoming 2,3 replace only endpoint 2.
                for (AbsDevice unit : device.getUnits()) {
                    for (int j = 0; j < devices.get(i).unitSize(); ++j) {
                        if (unit.getEndpointId() == devices.get(i).getUnit(j).getEndpointId()) {
                            devices.get(i).getUnits().set(j, unit);
                        }
                    }
                }
                // 通知观察者
                notifyObs(getDeviceById(device.getId()));
                return true;
            }
        }
        return false;
    }

    Device getDeviceById(String id) {
        for (Device device : devices) {
            if (device.getId().equals(id)) {
                return device;
            }
        }
        return null;
    }

    Device get(int at) {
        return at >= 0 && at < devices.size() ? devices.get(at) : null;
    }

    /**
     * 通过id移除设备
     *
     * @param id
     * @return
     */
    synchronized boolean remove(String id) {
        if (id == null) {
            return false;
        }
        for (int i = 0; i < devices.size(); ++i) {
            if (id.equals(devices.get(i).getId())) {
                // Only the first device with this id is removed.
                devices.remove(i);
                // 通知观察者
                notifyObs(devices);
                return true;
            }
        }
        return false;
    }

    synchronized boolean remove(Device removed) {
        if (removed == null || removed.getId() == null) {
            return false;
        }
        return remove(removed.getId());
    }

    /**
     * 清除设备
     */
    synchronized void clear() {
        devices.clear();
        // 通知观察者
        notifyObs(devices);
    }

    List<Device> getDeviceList() {
        return devices;
    }

    List<AbsDevice> getDeviceUnitList() {
        List<AbsDevice> deviceUnits = new LinkedList<AbsDevice>();
        for (Device device : devices) {
            deviceUnits.addAll(device.getUnits());
        }
        return deviceUnits;
    }

    List<AbsDevice> getDeviceUnitListInWhiteList(List<String> whiteList) {
        List<AbsDevice> devList = new LinkedList<AbsDevice>();
        for (Device device : getDeviceListInWhiteList(whiteList)) {
            devList.addAll(device.getUnits());
        }
        return devList;
    }

    /**
     * 获取白名单之内的设备
     *
     * @param whiteList 白名单
     * @return 返回白名单内的设备
     */
    List<Device> getDeviceListInWhiteList(List<String> whiteList) {
        // The match is case-insensitive because both sides go through toUpperCase; for example, id
        // ab12 passes a white list holding AB12. whiteList must be non-null.
        boolean contains = false;
        List<Device> tempList = new ArrayList<Device>();
        tempList.addAll(devices);
        ShuncomLogger.i(ShuncomLogger.TAG, "white list size is " + whiteList.size());
        for (int i = 0; i < devices.size(); ++i) {
            Device tdev = devices.get(i);
            String temp_mac = tdev.getId();
            for (int j = 0; j < whiteList.size(); ++j) {
                if (!temp_mac.toUpperCase().equals(whiteList.get(j).toUpperCase())) {
                    continue;
                } else {
                    contains = true;
                    break;
                }
            }
            // contains is reset after each device so that a match cannot carry over to the next
            // device.
            if (!contains) {
                // 不在白名单内则移除
                tempList.remove(tdev);
            }
            contains = false;
        }
        ShuncomLogger.i(ShuncomLogger.TAG, "device list size is " + tempList.size());
        return tempList;
    }

    /**
     * Inverse of the white-list filter: keeps the devices whose id matches no entry, using the
     * same case-insensitive comparison.
     */
    List<Device> getDeviceListOutOfWhiteList(List<String> whiteList) {
        List<Device> tempList = new ArrayList<Device>();
        tempList.addAll(devices);
        for (int i = 0; i < devices.size(); ++i) {
            Device tdev = devices.get(i);
            String temp_mac = tdev.getId();
            for (int j = 0; j < whiteList.size(); ++j) {
                if (!temp_mac.toUpperCase().equals(whiteList.get(j).toUpperCase())) {
                    continue;
                } else {
                    tempList.remove(tdev);
                    break;
                }
            }
        }

        return tempList;
    }

    /**
     * 用新的列表替换掉原来的列表
     *
     * @param newList
     */
    synchronized void setDeviceList(List<Device> newList) {
        devices.clear();
        // A null list simply empties the model, and observers are notified in both cases.
        if (newList != null) {
            devices.addAll(newList);
        }
        notifyObs(devices);
    }

    int onlineSize() {
        return getCount(true);
    }

    int offlineSize() {
        return getCount(false);
    }

    int size() {
        return devices.size();
    }

    /**
     * Counts online and offline devices in one pass and returns the requested count. A device with
     * no units counts as offline because Device.isOnline is false for it.
     */
    private int getCount(boolean online) {
        int onlineCount = 0;
        int offlineCount = 0;
        for (Device device : devices) {
            if (device.isOnline()) {
                ++onlineCount;
            } else {
                ++offlineCount;
            }
        }
        return online ? onlineCount : offlineCount;
    }

}
