// Stand-in for the ad SDK's event reporter: nothing is sent.
package com.bytedance.sdk.metaad.utils;

public final class AdEventReporter {
    private AdEventReporter() {
    }

    public static void reportRetryClick(String codeId, String requestId) {
    }

    public static void reportSmallCardButtonShow(String codeId, String requestId) {
    }

    public static void reportBigCardShow(String codeId, String requestId) {
    }
}
