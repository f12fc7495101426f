/*
 * Declares a player contract: integer constants for configuration keys, message codes and status
 * values, the control and query methods of a player, and two callback interfaces. Through those
 * callbacks a player reports buffering, status, rendering, size and track-end events, and hands
 * out its instance.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.SurfaceHolder;

import com.v3.clsdk.protocol.CLStreamSession;

import java.nio.ByteBuffer;

@Deprecated
public interface IVideoPlayer {
    int MV2_CFG_COMMON_BASE_EX = 8388608;
    int MV2_CFG_DISPLAY_BASE = 150994944;
    int MV2_CFG_DISPLAY_OPENGLES_SUPPORT = 150994978;
    int MV2_CFG_GET_AUDIO_OUTPUT = 8388624;
    int Message_BufferEnd = -24;
    int Message_BufferStart = -23;
    int Message_CanNotConnectViaFullRelay = 12898;
    int Message_CanNotConnectViaStub = -29;
    int Message_MagicZoomOff = 0;
    int Message_MagicZoomOn = 1;
    int Message_MagicZoomStatusChanged = 83886187;
    int Message_P2PBufferEnd = 32781;
    int Message_P2PBufferStart = 32780;
    int Message_ReachMaxClientConnection = 12897;
    int Message_ReachServerMaxConnection = -22;
    int Player_Music = 1;
    int Player_Photo = 3;
    /**
     * The Player_Status_ and Player_status_ values together cover 0 through 8 without repeats, so
     * any int from getStatus or onPlayerStatusChanged matches at most one of them.
     */
    int Player_Status_Closing = 6;
    int Player_Status_Error = 0;
    int Player_Status_Opening = 2;
    int Player_Status_Paused = 7;
    int Player_Status_Playing = 4;
    int Player_Status_Rendering = 5;
    int Player_Status_Stopped = 1;
    int Player_Unknown = 0;
    int Player_Video = 2;
    int Player_status_Idle = 8;
    int Player_status_Prepared = 3;

    void addCallback(IPlaybackCallback callback);

    Bitmap captureFrame();

    /**
     * Closing takes the stream session that fed the player.
     */
    void close(CLStreamSession streamSession);

    int[] getAspectRatio();

    long getAudioOutputPointer();

    int getCurrentPosition();

    int getDuration();

    float getLeftVolume();

    int getResolutionHeight();

    int getResolutionWidth();

    float getRightVolume();

    int getStatus();

    void init();

    boolean isRendering();

    void pause();

    void removeCallback(IPlaybackCallback callback);

    void seekTo(int time);

    void setDisplayRect(int rect1, int rect2, int rect3, int rect4);

    void setExternalData(byte[] data, int type);

    boolean setPlaybackSpeed(double speed);

    void setSurface(SurfaceHolder holder);

    void setTimeline(Context context, String url, long[] timeline);

    void setUrl(Context context, String url);

    void setVolume(float left, float right);

    void setYUVBuffer(ByteBuffer buffer, int time);

    boolean start();


    /**
     * Registered and unregistered through addCallback and removeCallback. The two
     * onPlayerStatusChanged overloads carry either a single status, or a type with its data.
     */
    public static interface IPlaybackCallback {
        void onPlayerBuffering(IVideoPlayer player, boolean bBuffering);

        void onPlayerMagicZoomStatusChanged(boolean bOpened);

        void onPlayerPrepared(IVideoPlayer player);

        void onPlayerRendering(IVideoPlayer player, boolean bRendering);

        void onPlayerStatusChanged(IVideoPlayer player, int iStatus);

        void onPlayerStatusChanged(IVideoPlayer player, int iType, int iData);

        void onPlayerTrackEnd(IVideoPlayer player);

        void onPlayerVideoSizeChanged(IVideoPlayer player, int iWidth, int iHeight);
    }

    /**
     * Receives the player instance once one is available.
     */
    public static interface IVideoPlayerCallback {
        void onGetPlayerInstance(IVideoPlayer player);
    }
}
