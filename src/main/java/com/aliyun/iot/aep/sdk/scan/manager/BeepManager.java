/*
 * updatePrefs decides from the ringer mode whether to beep and makes the tone generator when
 * needed; playBeepSoundAndVibrate uses that decision, and close frees the generator. All three are
 * synchronized over the same state.
 */
package com.aliyun.iot.aep.sdk.scan.manager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * Beeps and vibrates once when a code is decoded, unless the phone is silent.
 */
public class BeepManager {
    private final Activity activity;
    private ToneGenerator tone;
    private boolean playBeep;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * playBeep starts false and tone null, so nothing beeps until this has been called; with no
     * audio service a beep is assumed.
     */
    public synchronized void updatePrefs() {
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        playBeep = audio == null || audio.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep && tone == null) {
            // Made once and kept; 80 is the volume on ToneGenerator's 0 to 100 scale.
            tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (playBeep && tone != null) tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration does not depend on playBeep, so it happens in silent and vibrate modes
        // too, for 200 ms.
        if (vibrator != null) vibrator.vibrate(200L);
    }

    /**
     * tone is cleared so a later updatePrefs makes a new generator instead of using the released
     * one.
     */
    public synchronized void close() {
        if (tone != null) tone.release();
        tone = null;
    }
}
