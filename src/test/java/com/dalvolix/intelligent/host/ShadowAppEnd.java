package com.dalvolix.intelligent.host;

import android.app.Application;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplication;

/**
 * The host's side of the app's end: Robolectric ends the application after each test, and, as
 * when the system ends the app, the services that it started are destroyed with it.
 */
@Implements(Application.class)
public class ShadowAppEnd extends ShadowApplication {
    @Implementation
    protected void onTerminate() {
        ShadowServiceStart.appEnded();
    }
}
