package com.v2.settings.bean;

/**
 * Base of the single settings (the elements of a profile) that can be saved one at a time by path.
 */
public abstract class BaseSettingAttribute {
}
