/*
 * Stand-in for the JAQ security SDK's start-up (not served by any registry): there is no security
 * image to load here, so it only checks that it was given a context.
 */
package com.alibaba.wireless.security.jaq;

import android.content.Context;

public class SecurityInit {
    public static int Initialize(Context context) throws JAQException {
        if (context == null) throw new JAQException("no context");
        return 0;
    }
}
