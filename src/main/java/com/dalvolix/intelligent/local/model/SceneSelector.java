/*
 * Touch-board device model holding a plain int value; its type label is chosen by comparing the
 * location description with two fixed strings.
 */
package com.dalvolix.intelligent.local.model;

import com.dalvolix.intelligent.R;

public class SceneSelector extends AbsDevice {

    private int value;

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public int getDevTypeResId() {
        // Calling equals on the literal tolerates a null description, which falls through to the
        // scene selector label.
        if ("b1SvWvv1igb".equals(getLocationDescription()))
            return R.string.str_double_curtain;
        if ("b1jnQsdslSG".equals(getLocationDescription()))
            return R.string.str_single_curtain;

        return R.string.scene_selector;
    }

    @Override
    public int getDrawableResId() {
        return isOnline() ? R.drawable.ic_touch_board_online : R.drawable.ic_touch_board_offline;
    }
}
