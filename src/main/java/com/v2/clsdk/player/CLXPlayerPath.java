/*
 * Relies on CLXPlayer for all playback: the constructor forwards its ten arguments unchanged,
 * setUp is a no-op, and seek calls seekTo with the same milliseconds.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

/** Player for a local file path. */
public class CLXPlayerPath extends CLXPlayer {
    public CLXPlayerPath(Context context, SurfaceView surfaceView, boolean useCommonVideoView,
                         SurfaceTexture.OnFrameAvailableListener listener, CLXPlayerDataSource dataSource,
                         CLXPlayerDelegate delegate, String url, long[] timeArray, ByteBuffer byteBuffer, int bufLen) {
        super(context, surfaceView, useCommonVideoView, listener, dataSource, delegate, url, timeArray, byteBuffer, bufLen);
    }

    @Override
    public void setUp() {
    }

    @Override
    public void seek(int msec) {
        // The offset is not range-checked here; seekTo receives whatever msec the caller passed.
        seekTo(msec);
    }
}
