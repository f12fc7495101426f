/*
 * Models a gateway lock: open and toggle send State codes under the lock key, and
 * temporaryPassword and deleteTemporaryPassword send values under the valhex key, each through
 * Messenger to the device's gateway. Every sender catches and prints its own exceptions, so
 * callers never see a failed send. The cached on flag changes only on the lock-key paths, and only
 * after the send call returns. The other int and long fields are plain holders set from outside
 * and read by no method here.
 */
package com.dalvolix.intelligent.local.model;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.connection.Messenger;

/**
 * Device model for a lock; the local on flag is set only after a command has been sent, which still
 * does not confirm that the gateway acted.
 */
public class Lock extends AbsDevice {

    private int dsta;
    private int lqi;
    private int batpt;
    private boolean on;

    @Override
    public boolean isOn() {
        // Returns the cached flag, which changes when lock, unlock or toggle send without
        // throwing, or when a caller uses setOn directly.
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    public int getDsta() {
        return dsta;
    }

    public void setDsta(int dsta) {
        this.dsta = dsta;
    }

    public int getLqi() {
        return lqi;
    }

    public void setLqi(int lqi) {
        this.lqi = lqi;
    }

    public int getBatpt() {
        return batpt;
    }

    public void setBatpt(int batpt) {
        this.batpt = batpt;
    }

    @Override
    @DrawableRes
    public int getDrawableResId() {
        return isOnline() ? R.drawable.ic_lock_online : R.drawable.ic_lock_offline;
    }

    /**
     * Passing true sends LOCK and false sends UNLOCK, so here "open" means locked, the reverse of
     * the word. Send failures are only printed and the on flag keeps its previous value.
     */
    @Override
    public void open(boolean isOpen) {
        if (isOpen) {
            lock();
        } else {
            unlock();
        }
    }

    private void lock() {
        try {
            // LOCK carries 0 and UNLOCK carries 1, so open(true) puts 0 under the lock key.
            Messenger.sendRemoteMessage(setDevice("lock", State.LOCK.getValue()), getGatewayId());
            setOn(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void unlock() {
        try {
            Messenger.sendRemoteMessage(setDevice("lock", State.UNLOCK.getValue()), getGatewayId());
            setOn(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @param pwd 包含六个数字的密码
     */
    public void temporaryPassword(String pwd) {
        try {
            // Callers must supply the six digits themselves: the string goes out as given under
            // valhex, and no cached field is touched.
            Messenger.sendRemoteMessage(setDevice("valhex", pwd), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteTemporaryPassword() {
        try {
            // Uses the same valhex key as temporaryPassword but sends a fixed literal instead of a
            // caller's string; as there, a failure is only printed.
            Messenger.sendRemoteMessage(setDevice("valhex", "051940"), getGatewayId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flips the cached flag only after TOGGLE has been sent, so a failed send leaves the flag as it
     * was.
     */
    @Override
    public void toggle() {
        try {
            Messenger.sendRemoteMessage(setDevice("lock", State.TOGGLE.getValue()), getGatewayId());
            // Negates whatever isOn returns at this moment, so a flag that was already out of step
            // with the device stays out of step after the toggle.
            setOn(!isOn());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Codes placed under the lock key by lock, unlock and toggle; each constant carries an
     * explicit value, so reordering the constants does not change what is sent.
     */
    public enum State {
        LOCK(0), UNLOCK(1), TOGGLE(2);

        private final int value;

        State(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Like dsta, lqi and batpt, these fields are only stored and returned; no command in this
     * class reads them, so setting them sends nothing to the gateway.
     */
    private int clst;
    private int opesc;
    private int opecd;
    private int uid;
    private int pin;
    private long zgblt;
    private int cmdid;
    private int usta;
    private int utp;
    private int armcode;
    private int proesc;
    private int proecd;

    public int getClst() {
        return clst;
    }

    public void setClst(int clst) {
        this.clst = clst;
    }

    public int getOpesc() {
        return opesc;
    }

    public void setOpesc(int opesc) {
        this.opesc = opesc;
    }

    public int getOpecd() {
        return opecd;
    }

    public void setOpecd(int opecd) {
        this.opecd = opecd;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPin() {
        return pin;
    }

    public void setPin(int pin) {
        this.pin = pin;
    }

    public long getZgblt() {
        return zgblt;
    }

    public void setZgblt(long zgblt) {
        this.zgblt = zgblt;
    }

    public int getCmdid() {
        return cmdid;
    }

    public void setCmdid(int cmdid) {
        this.cmdid = cmdid;
    }

    public int getUsta() {
        return usta;
    }

    public void setUsta(int usta) {
        this.usta = usta;
    }

    public int getUtp() {
        return utp;
    }

    public void setUtp(int utp) {
        this.utp = utp;
    }

    public int getArmcode() {
        return armcode;
    }

    public void setArmcode(int armcode) {
        this.armcode = armcode;
    }

    public int getProesc() {
        return proesc;
    }

    public void setProesc(int proesc) {
        this.proesc = proesc;
    }

    public int getProecd() {
        return proecd;
    }

    public void setProecd(int proecd) {
        this.proecd = proecd;
    }

    @Override
    @StringRes
    public int getDevTypeResId() {
        return R.string.lock;
    }
}
