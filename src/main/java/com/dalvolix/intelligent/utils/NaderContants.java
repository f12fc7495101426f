/*
 * Holds the shared constants and a little mutable state used by the app's IoT calls. These are API
 * path strings, two identifiers, the app key, a limit value and a table of product key strings.
 * IotAPIClientManager passes GET_DEVICES_FROM_HOUSE, GET_ROOMS and GET_SUBDEVICES to
 * IoTRequestBuilder.setPath. No code runs here: every member is a static field or the nested
 * ProductKey interface.
 */
package com.dalvolix.intelligent.utils;

public class NaderContants {
    /**
     * Each value is only a request path; the API version is set separately on every request that
     * uses it.
     */
    public static final String GET_DEVICES_FROM_HOUSE ="/homelink/house/device/list";
    public static final String GET_ROOMS="/homelink/room/list";
    public static final String GET_DEVICES_FROM_ROOM="/homelink/room/device/list";
    public static final String GET_SUBDEVICES="/subdevices/list";
    public static final String DEL_EQUAPMENT="/homelink/device/unbind";
    public static final String UPDATE_DEVICE_NICKNAME="/homelink/device/nickname/update";
    public static final String GET_DEVICE_MESSAGE="/message/center/device/notice/list";
    public static final String GET_STATES="/thing/properties/get";
    public static final String SET_STATES="/thing/properties/set";
    public static final String GET_TIMELINE="/thing/property/timeline/get";
    /**
     * Unlike the constants above, identityId, houseId and appKey are non-final statics. Any code
     * in the process can reassign them, and every later reader sees the new value.
     */
    public static String identityId="";
    public static String houseId="";
    public static String appKey ="YOUR_APP_KEY";    //阿里云io 平台提供的应用程序key
    public static final int LIMITS = 500;

    /**
     * Fields in an interface are implicitly public, static and final, so the written modifiers
     * change nothing. Values are read as NaderContants.ProductKey.NAME and compared as plain
     * strings.
     */
    public interface ProductKey {
        public static final String ELECTRIC_CONTROL= "a1mFhpxA0Rg";                           //智能插座
        public static final String DOORBELL= "b13ULwAuLMe";                                   //智能门铃
        public static final String LOCK_FOR_HUITAILONG= "b146fFrzmBD";                        //回泰龙锁
        public static final String WATER_IMMERSION_SENSOR = "b1Ji3w5I9QL";                   //浸水传感器
        public static final String HUMAN_BODY_SENSOR = "b1RF03iD3N6";                           //人体传感器
        public static final String MAGNETIC = "b1rAGD548an";                                 //磁场感应仪
        public static final String LOCK_FOR_XILEQI = "b18NjdVajPj";                          //锡乐奇电子锁
        public static final String TEMPERATURE_HUMIDITY = "b1QvchG9Oiz";                     //温湿度传感器
        /**
         * The value of ZSW07 is identical to its field name.
         */
        public static final String ZSW07 = "ZSW07";                                         //八路中心网关
        public static final String ONE_SWITCH = "b1A2fiD5EMR";                               //单键开关
        public static final String TWO_SWITCH = "b1LWj5QnPY6";                               //双键开关
        public static final String THREE_SWITCH = "b1hrb0WBdg3";                              //三键开关
        public static final String CENTER_CONTROL = "b1eFvC6jou0";                             //中控单元
        public static final String INFRARED_CHANGE_CONTROL = "a1k5C9hrtVx";                   //多功能红外转换控制模块
        public static final String FIRE_SENSOR = "b1y0MmQPzG2";                               //燃气传感器
        public static final String SENSOR_PM = "b1KfbfOp3WX";                                //PM2.5传感器
        public static final String WIND_CONTROL = "a1gDaH9fPdF";                              //风机控制模块
        public static final String OUTLET = "b1yna91hZDc";                                   //斜五孔插座
        public static final String WATER_CONTROL = "a12Po3MKmru";                           //水阀控制器
        /**
         * This value contains a space, so a string match against it has to include the space
         * exactly.
         */
        public static final String SZ_ENVMONING = "SZUiot EnvMoning";                        //环境盒子
        public static final String EMERGENCY_BUTTON = "a1KEqVuU8MN";                        //紧急按钮
        public static final String LUMI_PLUG = "lumi.plug";                                 //智能计量开关
        public static final String AC = "a1Zp2GlLuHA";                                     //空调网关
        public static final String DOUBLE_CURTAIN_CONTROL_PANEL = "b1SvWvv1igb";             //双轨窗帘控制器
        public static final String SINGLE_CURTAIN_CONTROL_PANEL = "b1jnQsdslSG";             //单轨窗帘控制器
        public static final String INFRARED_CURTAIN = "b1QDLrWVyod";                         //红外窗帘
        /**
         * Like ZSW07 and LUMI_PLUG, this value has a different form from the other keys in the
         * table.
         */
        public static final String MANDUNAIRONOFF = "SZMandunaironoff";                      //曼顿西火
        public static final String TWO_ZIGBEE_SWITCH = "b1hWFUKEx5t";                       //星光双路开关
        public static final String FOUR_ZIGBEE_SWITCH = "b1QMfbBS7Ac";                       //星光4Zigbee开关
        public static final String ONE_ZIGBEE_SWITCH = "b1yOKVRXEvm";                        //星光单路开关
        public static final String AC_CONTROL = "a1dfmwtBwMM";                               //空调控制器
        /**
         * This is a separate value from CENTER_CONTROL, so a match against one of them does not
         * match the other.
         */
        public static final String CENTER_SECOND_CONTROL = "b10VBsm6zDZ";                   //新上中控单元
        public static final String ELECTRIC_MACHINE = "b1XaelAagzL";                         //智能电动按钮
    }
}
