/*
 * Stand-in for the camera vendor's native MP4 muxer (libmp4mux / libmp4muxproxy behind
 * com.lanmetro.fullrelayjni.Mp4MuxProxy), for runs under Robolectric where no native library
 * exists: the class loads without loading libraries, reports its version, and a muxer can be
 * created and released. A recording (camera live and playback) is a plain file: startrecord notes
 * the time, stoprecord writes record_<start>.mp4 (an MP4 file-type box only) into the folder given
 * with setlibrary and answers its path; without a started recording it answers null.
 */
package standin.natives;

import com.lanmetro.fullrelayjni.Mp4MuxProxy;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.atomic.AtomicLong;

@Implements(Mp4MuxProxy.class)
public class ShadowMp4MuxProxy {
    private static final AtomicLong nextHandle = new AtomicLong(1);
    private String folder;
    private long recordingSince;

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
    protected boolean AM_mp4mux_proxy_setlibrary(long handle, String path) {
        folder = path;
        return true;
    }

    @Implementation
    protected void AM_mp4mux_proxy_startrecord(long handle) {
        recordingSince = System.currentTimeMillis();
    }

    @Implementation
    protected String AM_mp4mux_proxy_stoprecord(long handle) {
        if (recordingSince == 0 || folder == null) {
            return null;
        }
        java.io.File file = new java.io.File(folder, "record_" + recordingSince + ".mp4");
        recordingSince = 0;
        byte[] ftyp = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            out.write(ftyp);
        } catch (java.io.IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
