/*
 * Pairs a sensor type with two free strings, a description and a reading, and maps the type to a
 * label and a unit string resource for display. toString joins the two strings with a colon, so
 * new Sensor(TEMPERATURE_SENSOR, "t", "25") prints t:25 and shows the temperature label and the
 * temperature unit.
 */
package com.dalvolix.intelligent.local.model;

import android.support.annotation.StringRes;

import com.dalvolix.intelligent.R;

import java.io.Serializable;

public class Sensor implements Serializable {

    public Sensor(SensorType sensorType, String dsp, String value) {
        this.sensorType = sensorType;
        // The dsp argument is kept as valueType, which has no accessor and is read only by
        // toString.
        this.valueType = dsp;
        this.sensorValue = value;
    }

    public enum SensorType {
        HUMIDITY_SENSOR, TEMPERATURE_SENSOR, RELATIVE_TEMPERATURE_SENSOR, MEASURE_TEMPERATURE_SENSOR, VOC_SENSOR, PM_SENSOR, CO2_SENSOR, ILLUMINATION_SENSOR, FORMALDEHYDE_SENSOR, LQI_SENSOR
    }

    private SensorType sensorType;
    private String valueType;
    private String sensorValue;

    @StringRes
    public int getDsp() {
        // A null sensorType makes the switch throw NullPointerException; every current constant
        // has its own case, so default is never reached.
        switch (sensorType) {
            case HUMIDITY_SENSOR:
                return R.string.humidity;
            case MEASURE_TEMPERATURE_SENSOR:
                return R.string.str_measure_temp;
            case RELATIVE_TEMPERATURE_SENSOR:
                return R.string.str_relative_temp;
            case TEMPERATURE_SENSOR:
                return R.string.temperature;
            case VOC_SENSOR:
                return R.string.voc;
            case PM_SENSOR:
                return R.string.pm_2_point_5;
            case CO2_SENSOR:
                return R.string.co2;
            case ILLUMINATION_SENSOR:
                return R.string.illumination;
            case FORMALDEHYDE_SENSOR:
                return R.string.formaldehyde;
            case LQI_SENSOR:
                return R.string.str_signal_intensity;
            default:
                return R.string.unknown_attribute;
        }
    }
    @StringRes
    public int getUnit(){
        switch (sensorType) {
            // Cases fall through in pairs: relative temperature shares the humidity unit and
            // measured temperature the temperature unit, while LQI returns unit_empty like the
            // default.
            case HUMIDITY_SENSOR:
            case RELATIVE_TEMPERATURE_SENSOR:
                return R.string.unit_humidity;
            case MEASURE_TEMPERATURE_SENSOR:
            case TEMPERATURE_SENSOR:
                return R.string.unit_temperature;
            case VOC_SENSOR:
                return R.string.unit_voc;
            case PM_SENSOR:
                return R.string.unit_pm;
            case CO2_SENSOR:
                return R.string.unit_co2;
            case ILLUMINATION_SENSOR:
                return R.string.unit_illumination;
            case FORMALDEHYDE_SENSOR:
                return R.string.unit_formaldehyde;
            case LQI_SENSOR:
                return R.string.unit_empty;
            default:
                return R.string.unit_empty;
        }
    }
    @Override
    public String toString() {
        // Either string may be null and then prints as the word null.
        return valueType+":"+sensorValue;
    }

    public SensorType getSensorType() {
        return sensorType;
    }

    public void setSensorType(SensorType sensorType) {
        this.sensorType = sensorType;
    }



    public String getSensorValue() {
        return sensorValue;
    }

    public void setSensorValue(String sensorValue) {
        this.sensorValue = sensorValue;
    }
}
