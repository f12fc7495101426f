/*
 * Declares the status, buffering, volume, frame-capture, fish-eye, zoom and statistics calls a
 * player offers on top of playback; each implementation decides how every call is carried out.
 */
package com.v2.clsdk.player;

import android.graphics.Bitmap;

/** What a camera player offers beyond the native player it wraps. */
public interface CLXPlayerInterface {
    int getPlayStatus();

    int getBufferPercentage();

    boolean isPrepared();

    boolean isPlaying();

    Bitmap captureFrame();

    void setVolume(float vol);

    float getVolume();

    void setFishEyeCruiseStatus(boolean cruise, float value);

    void setFishEyeMode(int mode);

    void enableStatisticInfo(boolean enable);

    void setScaleRation(float scale);

    int getDisplayZoom();

    boolean setMaxScale(float scale);

    /**
     * With a void return, any ratio can reach the caller only through the int array it passes in.
     */
    void getAspectRatio(int[] value);

    long getAudioOutputPointer();

    int getDownloadBitrate();

    int getPlayFPS();
}
