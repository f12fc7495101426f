/*
 * Models an IAS zone unit: zone id, status, alarm type, zone type, link quality and battery, with
 * constants naming the zone type codes. The zone type alone picks the label resource. Together
 * with the online state, it also picks the icon resource. Types without a case fall back to
 * generic resources.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.R;

/**
 * Online state and the other common unit data come from AbsDevice.
 */
public class IntruderAlarm extends AbsDevice {

    /**
     * Unknown zone type
     */
    public static final int SS_IAS_ZONE_TYPE_INVALID_ZONE_TYPE = 0xFFFF;
    /**
     * Standard CIE
     */
    public static final int SS_IAS_ZONE_TYPE_STANDARD_CIE = 0x0000;
    /**
     * Contact Switch
     */
    public static final int SS_IAS_ZONE_TYPE_CONTACT_SWITCH = 0x0015;
    /**
     * Fire Sensor
     */
    public static final int SS_IAS_ZONE_TYPE_FIRE_SENSOR = 0x0028;
    /**
     * Water Sensor 液体泄漏探测器
     */
    public static final int SS_IAS_ZONE_TYPE_WATER_SENSOR = 0x002A;
    /**
     * Gas Sensor 燃气传感器
     */
    public static final int SS_IAS_ZONE_TYPE_GAS_SENSOR = 0x002B;
    /**
     * Personal Emergency Device 个人紧急装置
     */
    public static final int SS_IAS_ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE = 0x002C;
    /**
     * Vibration/Movement Sensor 震动/移动传感器
     */
    public static final int SS_IAS_ZONE_TYPE_VIBRATION_MOVEMENT_SENSOR = 0x002D;

    /**
     * Remote Control 遥控器
     */
    public static final int SS_IAS_ZONE_TYPE_REMOTE_CONTROL = 0x010F;
    /**
     * Key Fob 钥匙扣
     */
    public static final int SS_IAS_ZONE_TYPE_KEY_FOB = 0x0115;
    /**
     * Keypad 键盘
     */
    public static final int SS_IAS_ZONE_TYPE_KEYPAD = 0x021D;
    /**
     * Standard Warning Device 标准警告设备
     */
    public static final int SS_IAS_ZONE_TYPE_STANDARD_WARNING_DEVICE = 0x0225;
    /**
     * Glass Break Sensor 玻璃破裂传感器
     */
    public static final int SS_IAS_ZONE_TYPE_GLASS_BREAK_SENSOR = 0x0226;
    /**
     * Security Repeater 安全中继器
     */
    public static final int SS_IAS_ZONE_TYPE_SECURITY_REPEATER = 0x0229;
    /**
     * Motion Sensor 移动传感器
     */
    public static final int SS_IAS_ZONE_TYPE_MOTION_SENSOR = 0x000D;
    /**
     * zonetype holds one of the zone type codes above. It is stored as given and not checked
     * against them.
     */
    private int alarmType;
    private int zoneId;
    /**
     * status and alarmType are plain stored values; nothing in this class reads them.
     */
    private int status;
    private int zonetype;
    private int lqi;
    private int batteryPt;

    public int getAlarmType() {
        return alarmType;
    }

    public void setAlarmType(int alarmType) {
        this.alarmType = alarmType;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getZonetype() {
        return zonetype;
    }

    public void setZonetype(int zonetype) {
        this.zonetype = zonetype;
    }

    public int getBatteryPt() {
        return batteryPt;
    }

    public void setBatteryPt(int batteryPt) {
        this.batteryPt = batteryPt;
    }

    public int getLqi() {
        return lqi;
    }

    public void setLqi(int lqi) {
        this.lqi = lqi;
    }

    @Override
    public int getDevTypeResId() {
        // Some zone types share a label: personal emergency device and key fob both map to the
        // emergency button string. Fire sensor maps to the smoke label.
        switch (zonetype) {
            case SS_IAS_ZONE_TYPE_FIRE_SENSOR:
                return R.string.str_smoke;
            case SS_IAS_ZONE_TYPE_WATER_SENSOR:
                return R.string.str_flooding;
            case SS_IAS_ZONE_TYPE_GAS_SENSOR:
                return R.string.str_sense_of_gas;
            case SS_IAS_ZONE_TYPE_PERSONAL_EMERGENCY_DEVICE:
                return R.string.str_emergency_button;
            case SS_IAS_ZONE_TYPE_CONTACT_SWITCH:
                return R.string.str_magnetic;
            case SS_IAS_ZONE_TYPE_KEY_FOB:
                return R.string.str_emergency_button;
            case SS_IAS_ZONE_TYPE_MOTION_SENSOR:
                return R.string.str_infrared;
        }
        // Reached for every zonetype without a case, such as keypad, glass break or 0xFFFF. This
        // includes 0, the standard CIE code, which a new object holds because int fields start at
        // zero.
        return R.string.intruder_alarm;
    }

    @Override
    public int getDrawableResId() {
        // Only motion sensors and contact switches have their own icons. For example, zonetype
        // 0x0028, the fire sensor, uses the generic IAS icon in its online or offline form.
        switch (zonetype) {
            case SS_IAS_ZONE_TYPE_MOTION_SENSOR:
                return isOnline() ? R.drawable.ic_ias_motion_sensor_online : R.drawable.ic_ias_motion_sensor_offline;
            case SS_IAS_ZONE_TYPE_CONTACT_SWITCH:
                return isOnline() ? R.drawable.ic_ias_contact_switch_online : R.drawable.ic_ias_contact_switch_offline;
            default:
                return isOnline() ? R.drawable.ic_ias_device_online : R.drawable.ic_ias_device_offline;
        }
    }
}
