/*
 * Holds one row of camera settings. Its label comes either from an explicit title or from a
 * CameraSettingType name, its value can be of any type, and a flag records whether the row can be
 * edited. The two-argument constructors default isConfigurable to false.
 */
package com.dalvolix.intelligent.bean;

import android.text.TextUtils;

import com.v2.clsdk.esd.CameraSettingParams;

import java.io.Serializable;

public class SettingInfo implements Serializable {

    private String title;
    private CameraSettingParams.CameraSettingType settingType;
    private Object data;

    /**
     *  是否是设置项。例如有的参数只能查询不能设置，就需要使用TextView。
     *  而可以设置的参数需要使用EditText
     */
    private boolean isConfigurable = false;

    public SettingInfo(CameraSettingParams.CameraSettingType type, Object data, boolean isConfigurable) {
        this.settingType = type;
        this.data = data;
        this.isConfigurable = isConfigurable;
    }

    public SettingInfo(String title, Object data, boolean isConfigurable) {
        this.title = title;
        this.data = data;
        this.isConfigurable = isConfigurable;
    }

    public SettingInfo(CameraSettingParams.CameraSettingType type, Object value) {
        this(type, value, false);
    }

    public SettingInfo(String title, Object value) {
        this(title, value, false);
    }

    public CameraSettingParams.CameraSettingType getSettingType() {
        return settingType;
    }

    /**
     * Falls back to the enum name when title is null or empty. Instances built with a title
     * constructor have no settingType, so they need a non-empty title, or this throws
     * NullPointerException.
     */
    public String getTitle() {
        if (!TextUtils.isEmpty(title))
        {
            return title;
        }
        else
        {
            return settingType.name();
        }
    }

    /**
     * String.valueOf turns null data into the text "null"; otherwise it uses the data's toString.
     */
    public String getDataString() {
        return String.valueOf(data);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isConfigurable() {
        return isConfigurable;
    }
}
