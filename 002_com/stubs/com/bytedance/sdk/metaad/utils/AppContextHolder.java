// Stand-in for the ad SDK's application context holder; the SDK is never initialised, so it holds none.
package com.bytedance.sdk.metaad.utils;

import android.content.Context;

public final class AppContextHolder {
    private static Context context;

    private AppContextHolder() {
    }

    public static Context getContext() {
        return context;
    }
}
