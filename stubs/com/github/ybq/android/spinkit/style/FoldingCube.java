/* Stand-in for Android-SpinKit's FoldingCube style (not served): see Sprite. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FoldingCube extends Sprite {
    public FoldingCube() {
        super(4);
    }
}
