/*
 * A tree of value and label pairs nested through children, made Serializable.
 */
package com.aliyun.iot.homelink.demo.page.my.data;

import java.io.Serializable;
import java.util.ArrayList;

public class Area implements Serializable{
    public String value;
    public String label;
    public ArrayList<Area> children;
}
