/* Stand-in for Android-SpinKit's FadingCircle style (not served): see Sprite. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class FadingCircle extends Sprite {
    public FadingCircle() {
        super(1);
    }
}
