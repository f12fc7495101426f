package com.v2.clsdk.player;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * What a player view hands its screen: the controller's calls plus the playback calls of the
 * player it currently drives (see CLXPlayerProxyHandler).
 */
public interface CLXPlayerController extends CLXPlayerControllerInterface {
    void start();

    void pause();

    int getPlayStatus();

    int getDuration();

    Bitmap captureFrame();

    void setVolume(float volume);

    boolean setPlaybackSpeed(double rate);

    long getAudioOutputPointer();

    void setMP4MuxHandle(long muxHandle);

    void updateFETouchEvent(int type, PointF start, PointF end);

    void updateFETouchMoveVelocity(float velocityX, float velocityY);

    void updateFETouchPinch(float scale, PointF center);
}
