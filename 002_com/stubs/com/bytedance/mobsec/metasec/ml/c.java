// Stand-in for the security SDK's lookup of a per-app instance: none is available.
package com.bytedance.mobsec.metasec.ml;

public final class c {
    private c() {
    }

    /** The instance for an app id; null, as the SDK is not initialised. */
    public static b a(String appId) {
        return null;
    }
}
