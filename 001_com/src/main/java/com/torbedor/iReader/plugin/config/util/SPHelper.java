package com.torbedor.iReader.plugin.config.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * The plugin settings, kept in the SharedPreferences of the host's application context.
 */
public class SPHelper {

    private static final String PREFS_NAME = "plugin_config";
    private static final SPHelper INSTANCE = new SPHelper();

    private SPHelper() {
    }

    public static SPHelper getInstance() {
        return INSTANCE;
    }

    // Looked up on each call, so a new application context is always the one used.
    private SharedPreferences prefs() {
        return PluginRely.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }
}
