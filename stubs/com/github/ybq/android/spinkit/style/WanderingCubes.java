/* Stand-in for Android-SpinKit's WanderingCubes style (not served): see Sprite. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class WanderingCubes extends Sprite {
    public WanderingCubes() {
        super(2);
    }
}
