/*
 * Fallback device type that always reports the same unknown-device label and icon.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.R;

public class UnknownDevice extends AbsDevice {

    @Override
    public int getDevTypeResId() {
        return R.string.unknown_device;
    }

    @Override
    public int getDrawableResId() {
        return R.drawable.ic_nader_launcher;
    }
}
