/* Stand-in for Android-SpinKit's ChasingDots style (not served): see Sprite. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class ChasingDots extends Sprite {
    public ChasingDots() {
        super(2);
    }
}
