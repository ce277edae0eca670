package com.zf;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Read access to the application's shared preferences.
 */
public class ZPreferences {
    private final SharedPreferences prefs;

    public ZPreferences(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns null when nothing is stored under the key.
     */
    public String getStringForKey(String key) {
        return prefs.getString(key, null);
    }
}
