/*
 * Declares the controller contract that CLXPlayerControllerImpl implements, along with the enums
 * it uses to pick a player class and a playback type.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.view.SurfaceView;

import java.nio.ByteBuffer;

public interface CLXPlayerControllerInterface {

    /**
     * The data source maps a timestamp to one of these values, and the controller builds the
     * matching player class.
     */
    enum PLAYER_TYPE {
        PLAYER_RELAY, PLAYER_HTTP, PLAYER_PATH, PLAYER_P2P,
    }

    /**
     * Passed through to the data source when play URLs are built.
     */
    enum PLAYBACK_TYPE {
        TYPE_NORMAL, TYPE_AI, TYPE_FAST, TYPE_KEY,
    }

    /**
     * Lets the host add the render view when it is built, and remove it before a reset or codec
     * switch drops it.
     */
    public interface SurfaceViewInitCallback {
        void onSurfaceViewInit(SurfaceView surfaceView);

        void onSurfaceViewRemove(SurfaceView surfaceView);
    }

    // 获取当前播放时间
    long getCurrentTime();

    // 播放器
    CLXPlayer getMediaPlayer();

    PLAYBACK_TYPE getPlaybackType();

    void initRenderView(Context context);

    void preparePlayer();

    void preparePlayer(String url);

    void preparePlayer(String url, long[] timelineArr, PLAYBACK_TYPE type, String reqId);

    void releasePlayer();

    void resetSurfaceView();

    void seek(int progress);

    void seek(int progress, long[] timelineArr);

    void seek(int progress, long timeLineArray[], String baseUrl, PLAYBACK_TYPE type, String reqId);

    void setFEYUVBuffer(ByteBuffer byteBuffer, int buffLen);

    void setPlayerDataSource(CLXPlayerDataSource dataSource);

    void setPlayerStateDelegate(CLXPlayerDelegate callBack);

    /**
     * Toggles hardware decoding and rebuilds the render view to match.
     */
    void switchVCODEC();

}
