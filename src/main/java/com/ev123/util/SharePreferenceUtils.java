/*
 * Static access to one private SharedPreferences file, named by NAME and looked up through the
 * application instance on every call. Strings are written with apply, so the value is readable at
 * once while the disk write happens later; a stored JSON string list is read back with Gson.
 */
package com.ev123.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.ev123.activity.MainApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class SharePreferenceUtils {
    private static final String NAME = "ev123";

    private SharePreferenceUtils() {
        /* No instance. */
    }

    /**
     * Works only after MainApplication.onCreate has run, since getInstance is null before that.
     */
    private static SharedPreferences preferences() {
        return MainApplication.getInstance().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static String getString(final String key) {
        return getString(key, "");
    }

    public static String getString(final String key, final String def) {
        return preferences().getString(key, def);
    }

    public static void putString(final String key, final String value) {
        preferences().edit().putString(key, value).apply();
    }

    /**
     * A JSON array stored as a string, or def when nothing is stored.
     */
    public static List<String> getValue(final String key, final List<String> def) {
        // A null default, not "", lets a missing key be told apart from a stored empty string.
        final String json = getString(key, null);
        if (json == null) {
            return def;
        }
        // A stored value that is not a JSON array of strings makes Gson throw, and the literal
        // "null" gives null, not def.
        return new Gson().fromJson(json, new TypeToken<List<String>>() {
        }.getType());
    }
}
