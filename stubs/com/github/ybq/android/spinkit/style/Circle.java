/* Stand-in for Android-SpinKit's Circle style (not served): see Sprite. */
package com.github.ybq.android.spinkit.style;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class Circle extends Sprite {
    public Circle() {
        super(1);
    }
}
