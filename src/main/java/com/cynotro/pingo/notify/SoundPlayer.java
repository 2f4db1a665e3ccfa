/*
 * Singleton that preloads five short raw sounds into a SoundPool when first used and plays them by
 * their SOUND_* keys.
 */
package com.cynotro.pingo.notify;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.cynotro.common.app.AppContext;
import com.cynotro.pingo.R;

import java.util.HashMap;

public class SoundPlayer {
    /**
     * Keys into soundIds, not SoundPool ids; play maps each key to the id that load returned.
     */
    public static final int SOUND_CLICK = 0;
    public static final int SOUND_SEND = 1;
    public static final int SOUND_FOCUSING = 2;
    public static final int SOUND_FOCUSED = 3;
    public static final int SOUND_SPLIT = 4;
    private static final String TAG = SoundPlayer.class.getSimpleName();
    private static SoundPlayer instance = null;
    private SoundPool soundPool;
    private HashMap<Integer, Integer> soundIds;

    private SoundPlayer() {
        loadSounds();
    }

    public static SoundPlayer getInstance() {
        if (instance == null) {
            synchronized (TAG) {
                if (instance == null) {
                    instance = new SoundPlayer();
                }
            }
        }
        return instance;
    }

    private void loadSounds() {
        // Up to 5 streams can play at once on the music stream; the final 0 is the sample-rate
        // quality argument.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        soundIds = new HashMap<>();
        // SoundPool.load works asynchronously, so a sound played before its load finishes may stay
        // silent.
        soundIds.put(SOUND_CLICK, soundPool.load(AppContext.getContext(), R.raw.click, 1));
        soundIds.put(SOUND_SEND, soundPool.load(AppContext.getContext(), R.raw.send, 1));
        soundIds.put(SOUND_FOCUSING, soundPool.load(AppContext.getContext(), R.raw.focusing, 1));
        soundIds.put(SOUND_FOCUSED, soundPool.load(AppContext.getContext(), R.raw.focused, 1));
        soundIds.put(SOUND_SPLIT, soundPool.load(AppContext.getContext(), R.raw.split, 1));
    }

    /**
     * Plays at volume 0.75 on both channels, priority 1, no loop and normal rate. A soundType
     * outside 0 to 4 makes soundIds.get return null, and unboxing that null for play throws
     * NullPointerException.
     */
    public void play(int soundType) {
        AudioManager mgr = (AudioManager) AppContext.getContext().getSystemService(Context.AUDIO_SERVICE);
        float volumeMax = mgr.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        float volumeCurrent = mgr.getStreamVolume(AudioManager.STREAM_MUSIC);
        soundPool.play(soundIds.get(soundType), 0.75f, 0.75f, 1, 0, 1.0f);
    }

}
