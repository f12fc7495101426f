/*
 * Doorbell device model that only supplies display resources, reusing the motor icons chosen by
 * online state.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.R;

/**
 * 门铃
 */
public class MusicalDoorbell extends AbsDevice {
    @Override
    public int getDrawableResId() {
        return  isOnline() ?R.drawable.ic_electric_motor_online :R.drawable.ic_electric_motor_offline;
    }

    @Override
    public int getDevTypeResId() {
        return R.string.str_musical_doorbell;
    }
}
