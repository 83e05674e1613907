/*
 * Keeps one SoundPool, built on first use and shared by all callers, and a map from raw resource
 * id to loaded sample id, so a repeat play skips loading.
 */
package com.valdelix.baselibrary.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

/**
 * Plays short raw sounds. A sound is loaded on first use and played once loading completes.
 */
public class SoundPoolUtil {
    private static SoundPool soundPool;
    private static final SparseIntArray soundIds = new SparseIntArray();

    public static void play(Context context, int resId) {
        if (soundPool == null) {
            // At most four streams play at once.
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                    // A status of 0 means the load succeeded, and each sound's first play happens
                    // here.
                    if (status == 0) {
                        pool.play(sampleId, 1, 1, 0, 0, 1);
                    }
                }
            });
        }
        int soundId = soundIds.get(resId);
        // SparseIntArray returns 0 for a missing key, so 0 means this resource has not been loaded
        // yet.
        if (soundId == 0) {
            soundIds.put(resId, soundPool.load(context.getApplicationContext(), resId, 1));
        } else {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
    }
}
