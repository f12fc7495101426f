/*
 * Converts gateway JSON replies into models. A device list is built by passing each entry of
 * "device" through DeviceFactory and then grouping units with equal ids into one Device. A
 * strategy list is built from "rules", and a whitelist of ids from "result". The device and
 * whitelist methods that take a String parse it first and delegate to their JSONObject overloads.
 */
package com.dalvolix.intelligent.local.parser;

import com.dalvolix.intelligent.local.model.AbsDevice;
import com.dalvolix.intelligent.local.model.Device;
import com.dalvolix.intelligent.local.model.Strategy;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生产设备列表的方法，白名单解析方法。
 * <p><b>说明：</b><br> </p>
 * 各种设备状态改变和解析在工厂类{@link com.dalvolix.intelligent.local.parser.DeviceFactory}中的{@link com.dalvolix.intelligent.local.parser.DeviceFactory#create(String, boolean, String)}方法。
 *
 */
public class Parser {

    private static final String TAG = "Parser";

    /**
     *
     * <p><b>说明：</b><br> </p>
     * 生产设备列表。
     * @param json 设备列表的JSON字符串
     * @throws JSONException 该方法抛出异常，需要处理
     * @return 返回设备列表。异常时抛出
     */
    public static List<Device> parseDeviceList(String json,String gwId) throws JSONException {
        JSONObject object = new JSONObject(json);
        return parseDeviceList(object,gwId);
    }

    public static List<Strategy> parseStrategyList(JSONObject object){
        List<Strategy> list = new ArrayList<>();
        try {
            // If "rules" is missing or an entry fails, the error is printed and the strategies
            // built before the failure are returned.
            JSONArray array = object.getJSONArray("rules");
            for (int i = 0; i < array.length(); ++i) {
                Strategy strategy=new Strategy(array.getJSONObject(i));
                list.add(strategy);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     *
     * <p><b>说明：</b><br> </p>
     * 生产设备列表。
     * @param object 设备列表的JSONObject对象
     * @return 返回设备列表。
     * @throws JSONException 抛出异常需要处理
     */
    public static List<Device> parseDeviceList(JSONObject object,String gwId) throws JSONException {
        // The value of "device" is parsed as JSON array text. A failure in any single entry throws
        // JSONException and aborts the whole list.
        String str = object.getString("device");

        JSONArray array = new JSONArray(str);

        //创建List
        List<Device> devices = new ArrayList<Device>();
        // 创建所有的units
        List<AbsDevice> allUnits = new ArrayList<AbsDevice>();
        if (array.length() > 0) {
            for (int i = 0; i < array.length(); ++i) {
                AbsDevice unit = DeviceFactory.create(array.getJSONObject(i),false,gwId);
                allUnits.add(unit);
            }
        }

        //解析:把units整合成device
        if (allUnits.size() > 0) {
            //每个deviceId可能有多个units，他们是属于统一个device的
            for (AbsDevice unit:allUnits) {
                //是否存在具有相同ID的device
                boolean exist=false;
                // Units are grouped by linear search over the devices built so far, keeping
                // first-seen order. For example, units with ids A, B, A give two devices: A with
                // two units and B with one.
                for (Device device:devices) {
                    if (device.getId().equals(unit.getId())) {
                        device.addUnit(unit);
                        exist=true;
                    }
                }
                if (!exist) {//表示不存在
                    Device device = new Device();
                    device.addUnit(unit);
                    // The Device takes its name from the first unit seen with that id.
                    device.setName(unit.getName());
                    devices.add(device);
                }
            }
        }

        return devices;
    }



    public static AbsDevice parseSingleDeviceList(JSONObject object,String gwId)throws Exception{
            return DeviceFactory.create(object,false,gwId);
    }
    /**
     *
     * <p><b>说明：</b><br> </p>
     * 生产单个设备。
     * @param object 设备的JSONObject
     * @return 返回AbsDevice
     * @throws JSONException 抛出异常需要处理
     */
    public static AbsDevice parseDeviceStateChangeList(JSONObject object, String gwId) throws JSONException {
        // Same path as parseSingleDeviceList, but declared to throw only JSONException.
        return DeviceFactory.create(object,false,gwId);
    }

    /**
     * Wraps one unit in a new Device without setting its name, unlike parseDeviceList. It returns
     * null when DeviceFactory throws JSONException.
     */
    public static Device parseSingleDevice(JSONObject object,
                                           String gwId) {
        try {
            Device device = new Device();
            AbsDevice unit = DeviceFactory.create(object,false,gwId);
            device.addUnit(unit);
            return device;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 白名单的解析
     */
    public static List<String> parseWhiteList(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        return parseWhiteList(object);
    }

    public static List<String> parseWhiteList(JSONObject object) {
        List<String> whiteList = new ArrayList<String>();
        try {
            JSONArray result = object.getJSONArray("result");
            // Element 0 of "result" is an error code. Only code 0 leads to reading the "whitelist"
            // array from the object at index 1; any other code yields an empty list.
            int errcode = result.getInt(0);
            if (errcode == 0) {
                JSONArray whitelist = result.getJSONObject(1).getJSONArray(
                        "whitelist");
                for (int i = 0; i < whitelist.length(); ++i) {
                    JSONObject itemJson = whitelist.getJSONObject(i);
                    // Ids are stored in lower case, e.g. "AB12" becomes "ab12". A JSONException
                    // part-way through returns the ids collected so far.
                    String item = itemJson.getString("id").toLowerCase();
                    whiteList.add(item);
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return whiteList;
    }
}
