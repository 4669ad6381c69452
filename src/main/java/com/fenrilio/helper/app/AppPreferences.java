/*
 * Thin wrapper over one private SharedPreferences file opened through AppApplication.INSTANCE. It
 * can therefore only be built after the application's onCreate has run.
 */
package com.fenrilio.helper.app;

import android.content.Context;
import android.content.SharedPreferences;

public class AppPreferences {

    private final SharedPreferences preferences;

    public AppPreferences(String fileName) {
        preferences = AppApplication.INSTANCE.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public void putString(String key, String value) {
        // apply writes to disk in the background; the new value can be read back at once.
        preferences.edit().putString(key, value).apply();
    }

    public String getString(String key, String def) {
        return preferences.getString(key, def);
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }
}
