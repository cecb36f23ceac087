package com.torbedor.iReader.plugin.config.plugin;

import android.net.Uri;
import android.os.Bundle;

import com.torbedor.iReader.plugin.config.PluginConfig;
import com.torbedor.iReader.plugin.config.util.SPHelper;
import com.torbedor.iReader.plugin.dync.PluginHolder;

/**
 * One plugin as the router sees it. match gives the type of page a URL asks for (0 when the plugin
 * does not claim it), and the type then picks the page, its extra and its arguments.
 */
public abstract class Plugin {

    /**
     * Setting key, followed by the plugin's name, that marks a plugin to download itself.
     */
    public static final String KEY_AUTO_DOWNLOAD = "plugin_auto_download_";

    public abstract String getName();

    /**
     * The version to load, as a number in text. By default the newest one.
     */
    public String getVersion() {
        return String.valueOf(PluginConfig.VERSION_NEWEST);
    }

    /**
     * The page type this plugin gives the URL, or 0 when it does not claim it.
     */
    public int match(String url, Uri uri, Bundle bundle) {
        return 0;
    }

    public PluginHolder getHolder(String url, Uri uri, Bundle bundle, int type) {
        PluginHolder holder = new PluginHolder();
        holder.mPluginId = getName();
        holder.mPluginVersion = Double.parseDouble(getVersion());
        holder.mPageName = getEntryName(url, uri, type);
        holder.bundle = getBundle(url, uri, bundle, type);
        return holder;
    }

    /**
     * Plugin name, version, page name and extra.
     */
    public String[] getPlugin(String url, Uri uri, int type) {
        String[] result = new String[4];
        result[0] = getName();
        result[1] = getVersion();
        result[2] = getEntryName(url, uri, type);
        result[3] = getExtra(url, uri, type);
        return result;
    }

    /**
     * The page for a type, or null when the plugin has no page of that type.
     */
    protected String getEntryName(String url, Uri uri, int type) {
        return null;
    }

    protected String getExtra(String url, Uri uri, int type) {
        return null;
    }

    /**
     * The page's arguments: by default the caller's bundle as it is.
     */
    public Bundle getBundle(String url, Uri uri, Bundle bundle, int type) {
        return bundle;
    }

    public boolean autoDownload() {
        return SPHelper.getInstance().getBoolean(KEY_AUTO_DOWNLOAD + getName(), false);
    }
}
