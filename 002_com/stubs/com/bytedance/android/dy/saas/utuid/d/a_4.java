// Stand-in for the device-id (utuid) SDK's entry point: no ids are fetched; every id is unknown ("").
package com.bytedance.android.dy.saas.utuid.d;

import android.content.Context;

import com.bytedance.android.dy.saas.utuid.a_2;
import com.bytedance.android.dy.saas.utuid.c;

public final class a_4 {
    private static volatile Object initListener;

    private a_4() {
    }

    /** Kept, never called: ids never become ready. */
    public static void a(Object listener) {
        initListener = listener;
    }

    /** Fetch from the network: not available, reported to the callback at once as an error. */
    public static void a(Context context, c config, String did, a_2<Boolean, Throwable> callback) {
        if (callback != null) {
            callback.onError(new IllegalStateException("utuid not available"));
        }
    }

    /** Load from the local cache: there is none, nothing happens. */
    public static void a(Context context, c config, Object cacheCallback) {
    }

    public static String b() {
        return "";
    }

    public static String c() {
        return "";
    }

    public static String d() {
        return "";
    }

    public static String e() {
        return "";
    }

    public static String f() {
        return "";
    }

    public static String g() {
        return "";
    }

    public static String h() {
        return "";
    }
}
