/* Stand-in for Android-SpinKit's DoubleBounce style (not served): see Sprite. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class DoubleBounce extends Sprite {
    public DoubleBounce() {
        super(2);
    }
}
