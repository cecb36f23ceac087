package com.torbedor.iReader.plugin.config.util;

import java.util.HashMap;
import java.util.Map;

/**
 * The installed plugins and their versions, as the host's plugin installer reports them.
 */
public class PluginUtil {

    private static final Map<String, Integer> sInstalled = new HashMap<String, Integer>();

    /**
     * The installed version of the named plugin, or 0 when it is not installed.
     */
    public static int getPluginVersion(String name) {
        synchronized (sInstalled) {
            Integer version = sInstalled.get(name);
            return version == null ? 0 : version;
        }
    }

    /**
     * Records the installed version of a plugin; 0 or less marks it as not installed.
     */
    public static void setPluginVersion(String name, int version) {
        synchronized (sInstalled) {
            if (version <= 0) {
                sInstalled.remove(name);
            } else {
                sInstalled.put(name, version);
            }
        }
    }
}
