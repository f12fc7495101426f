/*
 * Models a motorised device that is driven by sending a code under the cts key, or a position
 * under the pt key, through Messenger to its gateway. Unlike the lock model, every command method
 * lets send exceptions reach the caller, so callers must handle failures.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.Constant;
import com.dalvolix.intelligent.local.connection.Messenger;

public  class Motor extends AbsDevice{
    private int workMode;
    private int percentage;

    public int getWorkMode() {
        return workMode;
    }

    public void setWorkMode(int workMode) {
        this.workMode = workMode;
    }

    public int getPercentage() {
        return percentage;
    }

    public void setPercentage(int percentage) {
        this.percentage = percentage;
    }

    @Override
    public int getDrawableResId() {
        return isOnline() ?R.drawable.ic_electric_motor_online :R.drawable.ic_electric_motor_offline;
    }

    public  void up() throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts", Constant.MotorValue.UP),getGatewayId());
    }
    public  void down() throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts", Constant.MotorValue.DOWN),getGatewayId());
    }
    public  void stop() throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts", Constant.MotorValue.STOP),getGatewayId());
    }
    public  void reverse() throws Exception {
        // reverse, forward, setBoundary and cancleBoundary send the bare literals 4, 3, 9 and 10
        // rather than Constant.MotorValue entries.
        Messenger.sendRemoteMessage(setDevice("cts", 4),getGatewayId());
    }
    public  void forward() throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts", 3),getGatewayId());
    }
    public  void setBoundary() throws Exception {
        Messenger.sendRemoteMessage(setDevice("cts", 9),getGatewayId());
    }

    public  void cancleBoundary() throws Exception{
        Messenger.sendRemoteMessage(setDevice("cts", 10), getGatewayId());
    }

    public  void setTo(int value) throws Exception {
        // percentage is updated before the send, so a setTo(40) whose send throws still leaves
        // getPercentage() at 40; no range check is made on value.
        setPercentage(value);
        Messenger.sendRemoteMessage(setDevice("pt", value),getGatewayId());
    }

    @Override
    public int getDevTypeResId() {
        return R.string.motor;
    }
}
