package com.v2.clsdk.player;

/** What the screen hosting a player view tells it about the current playback. */
public interface CLXPlayerViewCallback {
    long getRecordingHandler();

    long[] getNextTimeList();

    boolean enableRetry();

    boolean isPlaySdCard();
}
