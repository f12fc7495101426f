/*
 * Shared constants for the local gateway code: a JSON-RPC version string, preference key names,
 * passthrough IDs, vendor and model name strings, Zigbee device IDs under two profiles, product
 * keys, scene panel values, switch and motor values, and infrared codes. Fields declared in an
 * interface are implicitly public static final, and nested classes and interfaces in it are
 * implicitly public static, so every value can be read as Constant.Group.NAME without an instance.
 */
package com.dalvolix.intelligent.local;

public interface Constant {
    /**
     * Matches the version string defined by JSON-RPC 2.0.
     */
    String JSONRPC_VERSION = "2.0";

    interface PREF {
        /**
         * Each key's value is the same text as its constant name.
         */
        String username = "username";
        String password = "password";
        String pref_debug_mode = "pref_debug_mode";
        String show_dev_json_text = "show_dev_json_text";
        String device_show_grid = "device_show_grid";
    }

    /**
     * 穿透协议ID和从设备ID
     */
    interface Penetrate {
        int PENETRATE_ID = 0xc105;
        int DID = 0x02;
    }

    /**
     * lumi厂商的设备
     */
    interface LUMI {
        String LUMI = "lumi";
        String PLUG = "plug";
        String OCCUPANCY = "occupancy";
        String SENSOR_SWITCH = "sensor_switch";
        String SENSOR_MAGNET = "sensor_magnet";
        String SENSOR_MOTION = "sensor_motion";
    }

    /**
     * Zigbee设备的Profile Id对应的含义
     */
    interface ZHA {
        /**
         * These device IDs only mean something together with PROFILE_ID 0x0104. The same number
         * means a different device under ZLL: 0x0100 is ON_OFF_PANEL here and ON_OFF_LAMP there,
         * so any lookup must check the profile first. LAMP_CONTROLLER has the same value 0x0104 as
         * PROFILE_ID, but the two are separate kinds of value.
         */
        int PROFILE_ID = 0x0104;
        int COLOR_DIMMABLE_LAMP_TWO = 0x00ff;
        int EXTENDED_COLOR_LAMP = 0x010d;
        int ON_OFF_PANEL = 0x0100;
        int SMART_SOCKET = 0x0009;
        int SCENE_SELECTOR = 0x0004;
        int SMART_PLUG = 0x0051;
        int ELECTRIC_MOTOR = 0x0202;

        int DIMMABLE_LAMP = 0x0101;
        int TOUCH_BOARD = 0x0000;
        int COLOR_DIMMABLE_LAMP = 0x010c;
        int ON_LAMP_CONTROLLER = 0x0103;
        int LAMP_CONTROLLER = 0x0104;
        int CURTAIN_MOTOR = 0x0203;
        int TEMPERATURE_SENSOR = 0x0302;
        int THERMOSTAT = 0x0301;
        int HEATING_COOLING_UNIT = 0x0300;
        int PUMP = 0x0303;
        int ELECTRIC_METER = 0x0500;
        int WATER_METER = 0x0501;
        int IAS_ZONE = 0x0402;
        int IAS_WARNING = 0x0403;
        int ILLUMINATION_SENSOR = 0x0106;
        int LOCK = 0x000a;
        int INFRARED_REPEAT = 0x0052;
        int ENVIRONMENT_DETECTOR = 0x000c;
        int SHUNCOM_SCENE_SELECTOR = 0x0830;
    }

    /**
     * Zigbee Light Link设备的Profile Id对应的含义
     */
    interface ZLL {
        /**
         * Device IDs below are read only together with profile 0xC05E.
         */
        int PROFILE_ID = 0xC05E;
        int ON_OFF_LAMP = 0x0100;
        int COLOR_LAMP = 0x0200;
        int EXTENDED_COLOR_LAMP = 0x0210;
        int COLOR_TEMPERATURE_LAMP = 0x0220;
    }

    /**
     * 产品的key
     */
    class  ProductKey {
        /**
         * Each product model has its own key, so models of the same kind, such as the two locks or
         * the one-, two- and four-gang Zigbee switches, are told apart by key alone.
         */
        public static final String TEMPERATURE_HUMIDITY = "b1QvchG90iz";
        public static final String TWO_SWITCH = "b1LWj5QnPY6";
        public static final String ONE_SWITCH = "b1A2fiD5EMR";
        public static final String THREE_SWITCH = "b1hrb0WBdg3";
        public static final String EMERGENCY_BUTTON = "a1Lj4KL0h44";
        public static final String HUMAN_BODY_SENSOR = "b1RF03iD3N6";
        public static final String WATER_IMMERSION_SENSOR = "b1Ji3w5I9QL";
        public static final String SENSOR_PM = "b1KfbfOp3WX";
        public static final String DOUBLE_CURTAIN_CONTROL_PANEL = "b1SvWvv1igb";
        public static final String SINGLE_CURTAIN_CONTROL_PANEL = "b1jnQsdslSG";
        public static final String LOCK_FOR_XILEQI = "b18NjdVajPj";
        public static final String LOCK_FOR_HUITAILONG = "b146fFrzmBD";
        public static final String ONE_ZIGBEE_SWITCH = "b1yOKVRXEvm";
        public static final String TWO_ZIGBEE_SWITCH = "b1hWFUKEx5t";
        public static final String FOUR_ZIGBEE_SWITCH = "b1QMfbBS7Ac";
        public static final String INFRARED_CURTAIN = "b1QDLrWVyod";
    }

    /**
     * 场景面板的值
     */
    class  ScenePanelValue{
        /**
         * Values run 0 to 9 and then 11 to 13; there is no constant for 10.
         */
        public static final int ZERO = 0;
        public static final int ONE = 1;
        public static final int TWO = 2;
        public static final int THREE = 3;
        public static final int FOUR = 4;
        public static final int FIVE = 5;
        public static final int SIX = 6;
        public static final int SEVEN = 7;
        public static final int EIGHT = 8;
        public static final int NINE = 9;
        public static final int TWELVE = 12;
        public static final int ElEVEN = 11;
        public static final int THIRTEEN = 13;
    }

    /**
     * 开关值,true表示打开,false表示关闭
     */
    class  SwitchValue {
        /**
         * Named booleans, so callers can pass SwitchValue.OPEN instead of a bare true.
         */
        public static final boolean OPEN = true;
        public static final boolean CLOSE = false;

    }

    /**
     * 窗帘的几种状态
     */
    class MotorValue {
        /**
         * Curtain motor states: DOWN is 0, UP is 1, STOP is 2.
         */
        public static final int UP = 1;
        public static final int DOWN = 0;
        public static final int STOP = 2;
    }


    class SceneValue {
        public static final String RECALL = "recall";
    }

    interface InfraredCode {
        //投影仪红外编码
        String PROJECTOR_CODE = "30000102fd0030000060";
        //电视红外编码
        String TV_CODE = "3000120bf40200000043";
    }
}
