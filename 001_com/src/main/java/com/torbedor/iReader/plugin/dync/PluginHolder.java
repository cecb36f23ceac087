package com.torbedor.iReader.plugin.dync;

import android.os.Bundle;

/**
 * Where a routed URL goes: the plugin, the version to load and the page inside it, with the
 * arguments the page receives.
 */
public class PluginHolder {

    public String mPluginId;
    public double mPluginVersion;
    public String mPageName;
    public Bundle bundle;
}
