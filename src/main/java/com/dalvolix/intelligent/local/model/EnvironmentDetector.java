/*
 * Models an environment-sensing unit that holds link quality, battery and the mtemp, mhumi and
 * pmtwo readings as plain integers, plus a list of Android sensor objects. Its type label is
 * chosen from the inherited location description, and its icon from the online state.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.R;

import java.util.ArrayList;
import java.util.List;

public class EnvironmentDetector extends AbsDevice {
    private int lqi;
    private int batteryPt;
    private List<android.hardware.Sensor> sensorUnits = new ArrayList<android.hardware.Sensor>();
    private int mtemp;
    private int mhumi;
    private int pmtwo;
    public void addSensorUnit(android.hardware.Sensor unit) {
        sensorUnits.add(unit);
    }

    public List<android.hardware.Sensor> getSensorUnits() {
        return sensorUnits;
    }

    public void setSensorUnits(List<android.hardware.Sensor> sensorUnits) {
        // Stores the given reference rather than a copy, so later changes to the passed list show
        // up here.
        this.sensorUnits = sensorUnits;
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

        // The location description is compared against two fixed strings, and any other value
        // gives the generic environment-detector label.
        if (getLocationDescription().equals("b1KfbfOp3WX")) {
            return R.string.str_pm25;
        } else if (getLocationDescription().equals("b1QvchG90iz")) {
            return R.string.str_temperature_and_humidity;
        } else {
            return R.string.environment_detector;
        }
    }

    public int getMtemp() {
        return mtemp;
    }

    public void setMtemp(int mtemp) {
        this.mtemp = mtemp;
    }

    public int getMhumi() {
        return mhumi;
    }

    public void setMhumi(int mhumi) {
        this.mhumi = mhumi;
    }

    public int getPmtwo() {
        return pmtwo;
    }

    public void setPmtwo(int pmtwo) {
        this.pmtwo = pmtwo;
    }

    @Override
    public int getDrawableResId() {
        return isOnline() ? R.drawable.ic_environment_detector_online :
                R.drawable.ic_environment_detector_offline;
    }

}
