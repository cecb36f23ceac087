// Stand-in for the host plugin loader's ActivityStubMapper: the registry that maps a plugin's
// Activity classes to the stub Activities declared in the host's manifest, so the host can start
// a plugin Activity through its stub. Several plugin Activities may share one stub.
package com.bytedance.android.dy.plugin;

import java.util.HashMap;
import java.util.Map;

public final class ActivityStubMapper {

    /** plugin package -> (plugin Activity class name -> stub Activity class name). */
    private static final Map<String, Map<String, String>> STUBS = new HashMap<>();

    private ActivityStubMapper() {
    }

    /** Maps pluginActivityClassName of pluginPackage to stubActivityClassName; a later call replaces it. */
    public static synchronized void register(String pluginPackage, String stubActivityClassName,
            String pluginActivityClassName) {
        Map<String, String> stubs = STUBS.get(pluginPackage);
        if (stubs == null) {
            stubs = new HashMap<>();
            STUBS.put(pluginPackage, stubs);
        }
        stubs.put(pluginActivityClassName, stubActivityClassName);
    }

    /** The stub Activity the host starts for a plugin Activity, or null when none is registered. */
    public static synchronized String getStubActivity(String pluginPackage, String pluginActivityClassName) {
        Map<String, String> stubs = STUBS.get(pluginPackage);
        return stubs == null ? null : stubs.get(pluginActivityClassName);
    }
}
