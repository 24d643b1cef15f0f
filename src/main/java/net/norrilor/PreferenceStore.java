/*
 * Stores and reads ints in a private shared preferences file. apply makes the new value visible in
 * memory at once while the disk write finishes later.
 */
package net.norrilor;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Settings the SDK keeps between runs, in one private preferences file.
 */
public class PreferenceStore {
    private static final String FILE = "sdk_preference_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    public static void putInt(String key, int value, Context context) {
        prefs(context).edit().putInt(key, value).apply();
    }

    /**
     * Returns defaultValue when the key has never been written.
     */
    public static int getInt(String key, Context context, int defaultValue) {
        return prefs(context).getInt(key, defaultValue);
    }
}
