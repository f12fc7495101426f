/*
 * Switchable socket model whose open call updates the cached on flag first and then sends a
 * boolean under the on key through Messenger to its gateway.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.connection.Messenger;

public class SmartSocket extends AbsDevice {

    private boolean on;

    @Override
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**
     * The local flag is set before sending and is rolled back if the send fails.
     */
    @Override
    public void open(boolean isOpen) {
        // wasOn is captured before setOn so the catch can restore it; between the set and the
        // rollback, other readers may briefly see the new value.
        boolean wasOn = on;
        setOn(isOpen);
        try {
            Messenger.sendRemoteMessage(setDevice("on", isOpen), getGatewayId());
        } catch (Exception e) {
            setOn(wasOn);
            e.printStackTrace();
        }
    }

    @Override
    public int getDrawableResId() {
        return isOnline() ? R.drawable.ic_smart_socket_online : R.drawable.ic_smart_socket_offline;
    }

    @Override
    public int getDevTypeResId() {
        return R.string.smart_socket;
    }
}
