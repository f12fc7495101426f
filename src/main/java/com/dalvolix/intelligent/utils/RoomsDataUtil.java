/*
 * Reorders a device list for a room-grouped display. Devices with either of two listed product
 * keys come first, devices whose key contains one of the security fragments are dropped, and every
 * other device follows in its original order. getRoomData runs the whole pass: getFirstList and
 * getSafeEquipments pick the two groups, and removefirstEquipents strips both groups from a copy
 * of the input.
 */
package com.dalvolix.intelligent.utils;

import com.dalvolix.intelligent.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间分组数据工具类
 *
 *
 */

public class RoomsDataUtil {

    /**
     * 获取2级列表数据
     * @param deviceData
     * @return
     */
    public static List<DeviceBean.DataBean> getRoomData(List<DeviceBean.DataBean> deviceData) {
        List<DeviceBean.DataBean> resultList = new ArrayList<>();// 最终结果
        List<DeviceBean.DataBean> resultLists = new ArrayList<>();
        List<DeviceBean.DataBean> resultTmp;// 中间结果

        // 那么判断有无符合要求的第1个设备
        if(getFirstList(deviceData) != null && getFirstList(deviceData).size() >0){
            resultList.addAll(getFirstList(deviceData));
        }

        // 添加安防设备列表
        if(getSafeEquipments(deviceData) != null && getSafeEquipments(deviceData).size() >0){
            // Security devices are collected only so they can be removed below; they are never
            // added to the result.
            resultLists.addAll(getSafeEquipments(deviceData));
        }

        // 剩余的设备
        resultTmp = removefirstEquipents(new ArrayList<>(deviceData),resultList);// 剔除所有第1个设备
        resultTmp = removefirstEquipents(resultTmp,resultLists);// 剔除所有安防设备

        // 最后如果有剩余的，那么再添加进去数据
        if(resultTmp != null && resultTmp.size() > 0){
            resultList.addAll(resultTmp);
        }
        return resultList;
    }

    /**
     * 添加第1个设备数据
     * @param deviceData
     * @return
     */
    private static List<DeviceBean.DataBean> getFirstList(List<DeviceBean.DataBean> deviceData) {
        List<DeviceBean.DataBean> re = new ArrayList<DeviceBean.DataBean>();

        // 筛选出指定产品的设备
        for (DeviceBean.DataBean dataBean : deviceData) {
            // Exact match on productKey; a device whose productKey is null throws here.
            if (dataBean.getProductKey().equals("b1A2fiD5EMR") || dataBean.getProductKey().equals("b1yna91hZDc")) {
                re.add(dataBean);
            }
        }
        return re;
    }

    // 获取安防设备的集合
    private static List<DeviceBean.DataBean> getSafeEquipments(List<DeviceBean.DataBean> deviceData) {
        List<DeviceBean.DataBean> mLists =  new ArrayList<>();

        // 将安防设备添加进集合
        if(deviceData != null && deviceData.size() > 0){


            // 判断集合中的设备是否是安防设备
            for(DeviceBean.DataBean dataBean : deviceData) {

                // 讲安防设备添加进集合里面
                if(dataBean.getProductKey().contains("QPzG2"))
                    mLists.add(dataBean);

                // Each check is independent, so a key containing several fragments is added once
                // per match, and removefirstEquipents then removes one occurrence per added copy.
                if(dataBean.getProductKey().contains("5I9QL"))
                    mLists.add(dataBean);

                if(dataBean.getProductKey().contains("548an"))
                    mLists.add(dataBean);

                if(dataBean.getProductKey().contains("WVyod"))
                    mLists.add(dataBean);

                if(dataBean.getProductKey().contains("iD3N6"))
                    mLists.add(dataBean);

            }

        }

        return mLists;
    }

    // 从源集合中剔除目标集合中的设备
    private static List<DeviceBean.DataBean> removefirstEquipents(List<DeviceBean.DataBean> srcList,List<DeviceBean.DataBean> dstList){

        if(srcList != null && srcList.size() > 0){
            for(int i = 0; i < dstList.size(); i++){
                // List.remove(Object) drops only the first element equal to the entry, so a device
                // present twice in srcList but once in dstList keeps one copy. An empty or null
                // srcList is returned as it is.
                srcList.remove(dstList.get(i));
            }
        }
        return srcList;
    }

}
