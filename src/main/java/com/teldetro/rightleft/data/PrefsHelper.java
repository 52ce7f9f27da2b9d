/*
 * Reads and writes int values by key in one app-private SharedPreferences file. Saves go through
 * apply, so a read sees the new value at once while the disk write finishes in the background.
 */
package com.teldetro.rightleft.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Int preferences of the app, kept in its private SharedPreferences.
 */
public class PrefsHelper {
    private static final String PREFS_NAME = "rightleft_prefs";

    private SharedPreferences preferences = null;

    public PrefsHelper(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean isPrefExists(String key) {
        return preferences.contains(key);
    }

    public int getPref(String key) {
        // A key that was never saved reads as 0.
        return getPref(key, 0);
    }

    public int getPref(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void savePref(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }
}
