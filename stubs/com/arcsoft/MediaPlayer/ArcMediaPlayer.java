// Stand-in for the ArcSoft native media player base. No native library is loaded; see
// CameraPlayer for what the stand-in keeps.
package com.arcsoft.MediaPlayer;

public class ArcMediaPlayer {
    public interface OnPlayerMessageListener {
        void onPlayerMessage(ArcMediaPlayer player, int msgId, int arg1, int arg2);
    }

    public interface OnPlayerDataCollectionListener {
        void onPlayerDataCollection(ArcMediaPlayer player, String type, String value);
    }

    private boolean released;

    /** Frees the player; nothing may be called on it afterwards. */
    public void release() {
        released = true;
    }

    public boolean isReleased() {
        return released;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
