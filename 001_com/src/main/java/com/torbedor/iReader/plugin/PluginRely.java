package com.torbedor.iReader.plugin;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * The host's bridge: what the host tells the plugin side about itself. The host sets the state
 * here; nothing has a value until the host sets it.
 */
public final class PluginRely {

    private static Context sAppContext;
    private static int sAPIVersion;
    private static int sDgValue;
    private static final Map<String, String> sUserGroups = new HashMap<String, String>();

    private PluginRely() {
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public static void setAppContext(Context context) {
        sAppContext = context == null ? null : context.getApplicationContext();
    }

    /**
     * The host's API version, 0 while the host has not set it.
     */
    public static int getAPIVersion() {
        return sAPIVersion;
    }

    public static void setAPIVersion(int version) {
        sAPIVersion = version;
    }

    /**
     * The environment the A/B groups come from: 1 is the sandbox, anything else release.
     */
    public static int getDgValue() {
        return sDgValue;
    }

    public static void setDgValue(int dg) {
        sDgValue = dg;
    }

    /**
     * The user's group in the A/B test named by key, or null when the host has given none.
     */
    public static String getABTestUtilUserGroupEventKey(String key) {
        synchronized (sUserGroups) {
            return sUserGroups.get(key);
        }
    }

    /**
     * Sets the user's group for an A/B test; a null group removes it.
     */
    public static void setABTestUtilUserGroup(String key, String group) {
        synchronized (sUserGroups) {
            if (group == null) {
                sUserGroups.remove(key);
            } else {
                sUserGroups.put(key, group);
            }
        }
    }
}
