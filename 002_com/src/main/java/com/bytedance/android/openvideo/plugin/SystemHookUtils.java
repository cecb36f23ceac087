/*
 * Wraps WifiInfo reads of the SSID and BSSID so callers get null instead of an exception or a
 * placeholder. A null info, a null value, the fixed unknown string or a SecurityException each
 * give null, and the exception is also logged with the plugin package.
 */
package com.bytedance.android.openvideo.plugin;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.util.Log;

/**
 * Guarded reads of Wi-Fi identifiers for the plugin. pluginContext is set by
 * VideoPluginApplication.onCreate. Unknown values ("<unknown ssid>", "02:00:00:00:00:00") and
 * denied reads give null.
 */
public final class SystemHookUtils {
    private static final String TAG = "SystemHookUtils";
    private static final String UNKNOWN_SSID = "<unknown ssid>";
    private static final String UNKNOWN_BSSID = "02:00:00:00:00:00";

    public static volatile Context pluginContext;

    private SystemHookUtils() {
    }

    public static String getSSID(WifiInfo info, String pluginPackage) {
        try {
            String ssid = info == null ? null : info.getSSID();
            // A value equal to UNKNOWN_SSID is treated like no value, so callers need to test only
            // for null.
            return ssid == null || UNKNOWN_SSID.equals(ssid) ? null : ssid;
        } catch (SecurityException e) {
            Log.w(TAG, "ssid not readable for " + pluginPackage, e);
            return null;
        }
    }

    public static String getBSSID(WifiInfo info, String pluginPackage) {
        try {
            String bssid = info == null ? null : info.getBSSID();
            return bssid == null || UNKNOWN_BSSID.equals(bssid) ? null : bssid;
        } catch (SecurityException e) {
            Log.w(TAG, "bssid not readable for " + pluginPackage, e);
            return null;
        }
    }
}
