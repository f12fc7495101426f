/*
 * Represents a touch-panel device with a local on flag. open sends the new "on" value to the
 * device's gateway. The string and drawable resource ids are chosen from the location description
 * and online status.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.R;
import com.dalvolix.intelligent.local.connection.Messenger;

public class TouchBoard extends AbsDevice {

    private boolean on;

    @Override
    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        this.on = on;
    }

    /**
     * The local state is updated before sending and is rolled back if the send fails.
     */
    @Override
    public void open(boolean isOpen) {
        // Saved so a failed send can restore the flag the UI had before the call.
        boolean wasOn = on;
        setOn(isOpen);
        try {
            Messenger.sendRemoteMessage(setDevice("on", isOpen), getGatewayId());
        } catch (Exception exception) {
            setOn(wasOn);
            exception.printStackTrace();
        }
    }

    @Override
    public int getDevTypeResId() {

        // Matches the location description exactly against three fixed codes; any other value,
        // including null, falls back to the generic touch-board label.
        if ("b1A2fiD5EMR".equals(getLocationDescription())) {
            return R.string.str_one_touch_board;
        } else if ("b1LWj5QnPY6".equals(getLocationDescription())) {
            return R.string.str_two_touch_board;
        } else if ("b1hrb0WBdg3".equals(getLocationDescription())) {
            return R.string.str_three_touch_board;
        }
        return R.string.touch_board;
    }

    @Override
    public int getDrawableResId() {
        // The icon depends only on the online status, not on the on flag.
        return isOnline() ? R.drawable.ic_touch_board_online : R.drawable.ic_touch_board_offline;
    }
}
