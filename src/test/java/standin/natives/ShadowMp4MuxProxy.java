/*
 * Stand-in for the camera vendor's native MP4 muxer (libmp4mux / libmp4muxproxy behind
 * com.lanmetro.fullrelayjni.Mp4MuxProxy), for runs under Robolectric where no native library
 * exists: the class loads without loading libraries, reports its version, and a muxer can be
 * created and released, but recording produces no file (stoprecord answers null).
 */
package standin.natives;

import com.lanmetro.fullrelayjni.Mp4MuxProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

@Implements(Mp4MuxProxy.class)
public class ShadowMp4MuxProxy {
    private static final AtomicLong nextHandle = new AtomicLong(1);

    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected static String AM_mp4mux_Get_Version() {
        return "stand-in";
    }

    @Implementation
    protected static String AM_mp4mux_proxy_Get_Version() {
        return "stand-in";
    }

    @Implementation
    protected long AM_Mp4mux_Proxy_Init(long handle) {
        return nextHandle.getAndIncrement();
    }

    @Implementation
    protected int AM_mp4mux_proxy_uninit(long handle) {
        return 0;
    }

    @Implementation
    protected String AM_mp4mux_proxy_stoprecord(long handle) {
        return null;
    }
}
