/*
 * Receives player events. The controller wraps the host's delegate so it can cancel the live retry
 * before it forwards each call.
 */
package com.v2.clsdk.player;

import com.arcsoft.MediaPlayer.ArcMediaPlayer;

public interface CLXPlayerDelegate {

    void onPlayStateChanged(int currentState, int userReason);

    void onPlayMessage(int messageType, int messageData);

    void onPlayerVideoSize(CLXPlayerInterface mediaPlayer, int width, int height);

    void onPlayerDataCollection(ArcMediaPlayer mediaPlayer, String successDutation, String messageData);
}
