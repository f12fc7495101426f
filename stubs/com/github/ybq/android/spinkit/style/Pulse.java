/* Stand-in for Android-SpinKit's Pulse style (not served): see Sprite. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Pulse extends Sprite {
    public Pulse() {
        super(1);
    }
}
