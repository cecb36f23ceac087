// Stand-in for the ad SDK's logger: logs nothing.
package com.bytedance.sdk.metaad.utils;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
    }
}
