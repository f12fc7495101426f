/* Stand-in for Android-SpinKit's RotatingCircle style (not served): see Sprite. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class RotatingCircle extends Sprite {
    public RotatingCircle() {
        super(1);
    }
}
