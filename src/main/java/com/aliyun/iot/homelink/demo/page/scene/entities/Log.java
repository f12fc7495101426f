package com.aliyun.iot.homelink.demo.page.scene.entities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One run of a scene as the scene log list answers it. result 0 is a failure. time is the run's
 * moment in milliseconds: getTime gives its clock time for the row, getHeadWeekday the day that
 * groups the rows under one header.
 */
public class Log {
    public String id;
    public String sceneId;
    public String sceneName;
    public String icon;
    public long time;
    public int result;

    public String getTime() {
        return new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(time));
    }

    public String getHeadWeekday() {
        return new SimpleDateFormat("MM月dd日 EEEE", Locale.CHINA).format(new Date(time));
    }
}
