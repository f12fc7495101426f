package com.dalvolix.intelligent.host;

import android.graphics.SurfaceTexture;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.GraphicsShadowPicker;
import org.robolectric.shadows.ShadowNativeSurface;
import org.robolectric.shadows.ShadowSurface;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The host's side of a Surface made over a SurfaceTexture (the video view's surface, which the
 * player draws on). On a phone it is valid until released; Robolectric's native graphics makes it
 * without a native surface, so it never is. Here it is valid until released, as under legacy
 * graphics (which keeps Robolectric's own shadow); other surfaces answer as Robolectric's do.
 */
@Implements(value = Surface.class, shadowPicker = ShadowTextureSurface.Picker.class)
public class ShadowTextureSurface extends ShadowNativeSurface {
    @RealObject
    private Surface surface;
    private boolean overTexture;

    @Implementation
    protected void __constructor__(SurfaceTexture texture) {
        Shadow.invokeConstructor(Surface.class, surface, ClassParameter.from(SurfaceTexture.class, texture));
        overTexture = true;
    }

    @Implementation
    protected boolean isValid() {
        return overTexture || reflector(SurfaceReflector.class, surface).isValid();
    }

    @Implementation
    @Override
    protected void release() {
        overTexture = false;
        super.release();
    }

    @ForType(Surface.class)
    interface SurfaceReflector {
        @Direct
        boolean isValid();
    }

    public static class Picker extends GraphicsShadowPicker<Object> {
        public Picker() {
            super(ShadowSurface.class, ShadowTextureSurface.class);
        }
    }
}
