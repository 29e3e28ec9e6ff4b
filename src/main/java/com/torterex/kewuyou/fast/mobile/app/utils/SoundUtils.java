/*
 * Keeps one shared SoundPool that loads every resource in SOUNDS when first asked for. playSound
 * takes an index into that array, so callers refer to a prompt by its position.
 */
package com.torterex.kewuyou.fast.mobile.app.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.torterex.kewuyou.fast.mobile.R;

/**
 * Short prompt sounds, loaded once. Sound 0 is the scan prompt.
 */
public class SoundUtils {

    private static final int[] SOUNDS = {R.raw.door_open};

    private static SoundUtils instance;

    private final SoundPool soundPool;
    /**
     * Holds the pool ids returned by load, in the same order as SOUNDS.
     */
    private final int[] soundIds = new int[SOUNDS.length];

    @SuppressWarnings("deprecation")
    private SoundUtils(Context context) {
        // One stream per sound, so each of them can play at once.
        soundPool = new SoundPool(SOUNDS.length, AudioManager.STREAM_MUSIC, 0);
        for (int i = 0; i < SOUNDS.length; i++) {
            soundIds[i] = soundPool.load(context, SOUNDS[i], 1);
        }
    }

    public static synchronized SoundUtils getInstance(Context context) {
        if (instance == null) {
            // The application context is kept rather than the caller's, so the singleton holds no
            // activity.
            instance = new SoundUtils(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * @param sound index of the sound
     * @param loop  extra repeats, -1 for ever
     */
    public void playSound(int sound, int loop) {
        // An index outside SOUNDS throws; the sound plays at full volume and normal rate.
        soundPool.play(soundIds[sound], 1f, 1f, 1, loop, 1f);
    }
}
