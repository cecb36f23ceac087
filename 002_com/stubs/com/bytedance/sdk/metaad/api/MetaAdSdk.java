// Stand-in for the ad SDK's entry point: never initialised, serves no ads.
package com.bytedance.sdk.metaad.api;

public final class MetaAdSdk {
    private MetaAdSdk() {
    }

    public static boolean isInitSuccess() {
        return false;
    }

    public static void updateDid() {
    }
}
