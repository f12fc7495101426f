/*
 * Serializable holder for one device record: identifiers, product and category details, creation
 * and modification times as longs, a nickname, an owned flag and the room it sits in.
 */
package com.dalvolix.intelligent.bean.vo;

import com.dalvolix.intelligent.bean.DeviceBean;

import java.io.Serializable;

public class DevicesVo implements Serializable {

    private int status;
    private String productKey;
    private String iotId;
    private String deviceName;
    private String nodeType;
    private String productName;
    private String productModel;
    private String thingType;
    private String categoryImage;
    private String netType;
    private long gmtCreate;
    private long gmtModified;
    private String nickName;
    private int owned;
    /**
     * Reuses the nested room type from DeviceBean instead of RoomInfoVo.
     */
    private DeviceBean.DataBean.RoomInfoBean roomInfo;

}
