// Stand-in for the ad SDK's display helpers.
package com.bytedance.sdk.metaad.utils;

public final class AdDisplayUtils {
    private AdDisplayUtils() {
    }

    /** The count as plain digits; the digits argument is unused. */
    public static String formatCount(int count, int digits) {
        return String.valueOf(count);
    }
}
