/* Stand-in for Android-SpinKit's CubeGrid style (not served): see Sprite. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class CubeGrid extends Sprite {
    public CubeGrid() {
        super(3);
    }
}
