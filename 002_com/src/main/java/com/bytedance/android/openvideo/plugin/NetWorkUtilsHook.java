package com.bytedance.android.openvideo.plugin;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * The plugin's single entry for reading the network state, so every such read goes through one
 * guarded place. Set up by VideoPluginApplication.onCreate with the plugin's base context.
 */
public final class NetWorkUtilsHook {
    private static final String TAG = "NetWorkUtilsHook";
    private static volatile Context sContext;

    private NetWorkUtilsHook() {
    }

    public static void init(Context context) {
        sContext = context == null ? null : (context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }

    /** The active network, or null when there is none or the permission to read it is missing. */
    public static NetworkInfo getActiveNetworkInfo(ConnectivityManager manager, String pluginPackage) {
        ConnectivityManager cm = manager;
        if (cm == null && sContext != null) {
            cm = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        if (cm == null) {
            return null;
        }
        try {
            return cm.getActiveNetworkInfo();
        } catch (SecurityException e) {
            Log.w(TAG, "no permission to read the network state for " + pluginPackage, e);
            return null;
        }
    }
}
