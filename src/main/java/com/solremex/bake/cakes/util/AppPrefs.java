/*
 * Wraps SharedPreferences access behind one shared instance. Callers pair a key getter with a
 * typed get or put method: SplashActivity, for example, reads and writes the int stored under
 * getKeyCountCheckRate. The key strings and the file name are set once in the static block.
 */
package com.solremex.bake.cakes.util;

import android.content.Context;

/**
 * Every read and write uses the one preferences file named by prefsName in private mode.
 * Writes use apply(), which updates memory at once and saves to disk in the background.
 */
public final class AppPrefs {
    private static String keyCountAds;
    private static String keyCountRate;
    private static String keyCountCheckRate;
    private static String keySaveAds;
    private static String keyTimeShowFull;
    private static String keySource;
    private static String prefsName;
    /**
     * Assigned last in the static block, after the key strings and file name are set.
     */
    public static final AppPrefs INSTANCE;

    public final String getKeyCountAds() {
        return keyCountAds;
    }

    public final String getPreferenceString(Context mContext, String key) {
        // A missing key yields the empty string, never null, unless null was stored.
        return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, "");
    }

    public final void putPreferenceInt(Context mContext, String key, int value) {
        // apply updates the in-memory copy at once, so a read straight after this call already
        // sees the new value.
        mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public final void putPreferenceLong(Context mContext, String key, long value) {
        mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putLong(key, value).apply();
    }

    public final void putPreferenceString(Context mContext, String key, String value) {
        mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public final int getPreferenceInt(Context mContext, String key) {
        // A missing key reads as 0, so a stored 0 looks the same as no value at all.
        return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getInt(key, 0);
    }

    public final String getKeyCountRate() {
        return keyCountRate;
    }

    public final long getPreferenceLong(Context mContext, String key) {
        // A missing key reads as 0L.
        return mContext.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getLong(key, 0L);
    }

    public final String getKeyCountCheckRate() {
        return keyCountCheckRate;
    }

    public final String getKeySaveAds() {
        return keySaveAds;
    }

    public final String getKeyTimeShowFull() {
        return keyTimeShowFull;
    }

    public final String getKeySource() {
        return keySource;
    }

    private AppPrefs() {
    }

    static {
        prefsName = "cakenake_prefs";
        keyCountAds = "count_ads";
        keyCountRate = "count_rate";
        keyCountCheckRate = "count_check_rate";
        keySaveAds = "save_ads";
        keyTimeShowFull = "time_show_full";
        keySource = "abi_nguon";
        INSTANCE = new AppPrefs();
    }
}
