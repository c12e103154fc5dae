/*
 * Static reads of workout settings from a single private SharedPreferences file, with no cached
 * state between calls.
 */
package com.valdara.dailyexercise.helper;

import android.content.Context;

/**
 * The workout settings ("level" and the rest "time" in seconds), kept in the app's private
 * preferences.
 */
public class WorkoutPreferences {

    /**
     * Every read opens this file name, so any code that writes these settings must use the same
     * name for them to be seen.
     */
    private static final String PREFS_NAME = "workout_prefs";

    /**
     * The stored int, or 0 when the key was never written.
     */
    public static int getIntegerPreference(Context context, String key) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, 0);
    }
}
