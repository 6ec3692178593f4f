/*
 * Gives feedback after a scan by playing a short bundled sound, vibrating, or both. updatePrefs()
 * reads the default shared preferences and the ringer mode into two flags and builds one
 * MediaPlayer the first time sound is enabled. playBeepSoundAndVibrate() acts on those flags. A
 * completion listener rewinds the player so the same instance can be started again.
 */
package com.baidu.bainuo.component.context.qrcode.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.preference.PreferenceManager;

import com.baidu.bainuo.component.common.EnvManager;
import com.baidu.tuan.core.util.Log;

import java.io.IOException;

/**
 * Manages beeps and vibrations
 */
final class BeepManager {

    private static final String TAG = BeepManager.class.getSimpleName();

    private final Activity activity;
    private boolean playBeep;
    private boolean vibrate;
    private MediaPlayer mediaPlayer;

    BeepManager(Activity activity) {
        this.activity = activity;
        this.mediaPlayer = null;
        updatePrefs();
    }

    final void updatePrefs() {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        Context context = activity;
        // By operator precedence this is (pref && ringer != NORMAL) ? false : pref. A true pref
        // with the normal ringer gives true, a true pref in silent or vibrate mode gives false,
        // and a false pref always gives false.
        boolean shouldPlayBeep = sharedPreferences.getBoolean("preferences_vibrate", true);
        // See if sound settings overrides this
        playBeep = shouldPlayBeep
                && ((AudioManager) context.getSystemService(Context.AUDIO_SERVICE)).getRingerMode()
                        != AudioManager.RINGER_MODE_NORMAL ? false : shouldPlayBeep;
        // Defaults to false when the key is unset, unlike the beep flag above, which defaults to
        // true.
        vibrate = sharedPreferences.getBoolean("preferences_vibrate", false);
        // The player is built only once; if building it failed and returned null, the next
        // updatePrefs() call tries again.
        if (playBeep && mediaPlayer == null) {
            // The beep is played on the music stream.
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = buildMediaPlayer(activity);
        }
    }

    final void playBeepSoundAndVibrate() {
        // The player can be null when loading the sound failed, and then only vibration happens.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200L);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    private static class BeepCompletionListener implements MediaPlayer.OnCompletionListener {

        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinding to 0 lets the next start() replay the sound from the beginning.
            mediaPlayer.seekTo(0);
        }

    }

    private static MediaPlayer buildMediaPlayer(Context context) {
        MediaPlayer mediaPlayer = new MediaPlayer();
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnCompletionListener(new BeepCompletionListener());
        // The raw resource id is looked up by name at run time through EnvManager.
        AssetFileDescriptor file = context.getResources().openRawResourceFd(EnvManager.getResourceId("component_beep", "raw"));
        try {
            mediaPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // Plays at 10% volume on both left and right channels.
            mediaPlayer.setVolume(0.10f, 0.10f);
            mediaPlayer.prepare();
            return mediaPlayer;
        } catch (IOException ioe) {
            Log.w(TAG, ioe.getMessage());
            // On failure the half-configured player is released and null is returned, so callers
            // must handle a missing player.
            mediaPlayer.release();
            return null;
        } finally {
            try {
                // The descriptor is closed whether or not preparation succeeded.
                file.close();
            } catch (IOException ioe) {
                Log.w(TAG, ioe.getMessage());
            }
        }
    }
}
