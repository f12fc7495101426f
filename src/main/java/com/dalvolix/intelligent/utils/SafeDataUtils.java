/*
 * Picks the security devices out of a device response and groups them by room for two displays.
 * getData and getListData both filter with getSafeAllData and group with selectData. selectData
 * walks the rooms in their given order and keeps only rooms that hold at least one matching
 * device. getListData also flattens the groups with selectList into one list of room headers, each
 * followed by that room's devices.
 */
package com.dalvolix.intelligent.utils;

import com.dalvolix.intelligent.bean.DeviceBean;
import com.dalvolix.intelligent.bean.RoomsBean;
import com.dalvolix.intelligent.bean.SafetyBean;
import com.dalvolix.intelligent.bean.SafetyListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 安防处理类
 *
 *
 */

public class SafeDataUtils {

    /**
     * 获取所有安防信息, 不充分对接口表格数据
     * @param deviceBeans
     * @return
     */
    public static List<SafetyBean> getData(DeviceBean deviceBeans, List<RoomsBean.DataBean> rooms) {
        List<SafetyBean> safeEquipments = new ArrayList<>();
        List<DeviceBean.DataBean> dataBeans = deviceBeans.getData();
        // Returns null when the response has no devices, but an empty list when there are devices
        // and none of them match.
        if (dataBeans != null && dataBeans.size() > 0) {
            // 判断所有数据中哪些是安全相关的
            List<DeviceBean.DataBean> safeAllDatas = getSafeAllData(dataBeans);

            // 将安防数据进行分组
            return selectData(safeAllDatas, rooms);
        }
        return null;
    }

    /**
     * 获取所有安防信息, 不充分对接口表格数据
     * @param deviceBeans
     * @return
     */
    public static List<SafetyListBean> getListData(DeviceBean deviceBeans, List<RoomsBean.DataBean> rooms) {
        List<SafetyListBean> safeEquipments = new ArrayList<>();
        List<DeviceBean.DataBean> dataBeans = deviceBeans.getData();
        if (dataBeans != null && dataBeans.size() > 0) {
            // 判断所有数据中哪些是安全相关的
            List<DeviceBean.DataBean> safeAllDatas = getSafeAllData(dataBeans);

            // 将安防数据进行分组
            if (safeAllDatas != null && safeAllDatas.size() >0 ) {
                List<SafetyListBean> listBeans = new ArrayList<>();
                return selectList(selectData(safeAllDatas, rooms));
            }
        }
        return null;
    }

    /**
     * 判断哪些在安防选项中, 进行列表一的展示
     * @param dataBeans
     * @return
     */
    private static List<DeviceBean.DataBean> getSafeAllData(List<DeviceBean.DataBean> dataBeans) {
        List<DeviceBean.DataBean> results = new ArrayList<>();

        // 进行循环遍历
        for (int i = 0; i < dataBeans.size(); i++) {
            // 根据productKey进行判断安防选项的产品
            DeviceBean.DataBean dataBean = dataBeans.get(i);

            // 根据productKey添加
            if (dataBean.getProductKey().equals("b1RF03iD3N6")) {
                results.add(dataBean);
            } else if (dataBean.getProductKey().equals("b1QDLrWVyod")) {
                results.add(dataBean);
            } else if (dataBean.getProductKey().equals("b1rAGD548an")) {
                results.add(dataBean);
            } else if (dataBean.getProductKey().equals("b1Ji3w5I9QL")) {
                results.add(dataBean);
            } else if (dataBean.getProductKey().equals("b1y0MmQPzG2")) {
                results.add(dataBean);
            } else if (dataBean.getProductKey().equals("b13ULwAuLMe")) {
                results.add(dataBean);
            } else if (dataBean.getProductKey().equals("a1KEqVuU8MN")) {
                results.add(dataBean);
            }
        }
        return results;
    }

    /**
     * 安防信息房间分组
     * @param dataBeans
     * @param rooms
     * @return
     */
    private static List<SafetyBean> selectData(List<DeviceBean.DataBean> dataBeans, List<RoomsBean.DataBean> rooms) {
        List<SafetyBean> safetyBeans = new ArrayList<>();
        // Rooms are visited in list order, so groups follow that order and the devices in each
        // group keep their input order. A device whose spaceId matches no room is left out, and
        // one whose room id appears twice in rooms is placed in both groups.
        for (RoomsBean.DataBean room : rooms) {
            List<DeviceBean.DataBean> beans = new ArrayList<>();
            for (DeviceBean.DataBean dataBean : dataBeans) {
                // Every device needs room info with a non-null spaceId, or this line throws.
                if (dataBean.getRoomInfo().getSpaceId().equals(room.getRoomId())) {
                    beans.add(dataBean);
                }
            }
            // 判断集合是否有数据, 有数据才添加进分组列表
            if (beans.size() > 0) {
                // 建立安防数据实体类, 进行添加进集合
                SafetyBean safetyBean = new SafetyBean();
                safetyBean.setTitle(room.getRoomName());
                safetyBean.setRoomId(room.getRoomId());
                safetyBean.setChild(beans);
                safetyBeans.add(safetyBean);
            }
        }
        return safetyBeans;
    }

    /**
     * 安防数据变形成列表数据
     * @return
     */
    private static List<SafetyListBean> selectList(List<SafetyBean> safetyBeans) {
        // Example: groups R1 {a, b} and R2 {c} become [R1 header, a, b (end), R2 header, c (end)].
        // Headers carry the room id and title, device rows carry the device, and only the last row
        // in each room is marked as the end.
        List<SafetyListBean> safetyListBeans = new ArrayList<>();
        if (safetyBeans != null && safetyBeans.size() > 0) {
            for (int i = 0; i < safetyBeans.size(); i++) {
                // 进行每一个分组数据的遍历, 得到结果并添加到列表里
                SafetyBean safetyBean = safetyBeans.get(i);
                SafetyListBean listParent = new SafetyListBean();
                listParent.setRoomId(safetyBean.getRoomId());
                listParent.setTitle(safetyBean.getTitle());
                safetyListBeans.add(listParent);
                for (int j = 0; j < safetyBean.getChild().size(); j++) {
                    // 遍历所有信息
                    SafetyListBean safetyListBean = new SafetyListBean();
                    safetyListBean.setChild(safetyBean.getChild().get(j));

                    // 每一个房间里的最后一个
                    if (j == (safetyBean.getChild().size() - 1)) {
                        safetyListBean.setEnd(true);
                    }
                    safetyListBeans.add(safetyListBean);
                }
            }
        }
        return safetyListBeans;
    }
}
