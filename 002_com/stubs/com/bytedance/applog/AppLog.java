// Stand-in for the analytics SDK's AppLog entry point: accepts calls, sends nothing anywhere.
package com.bytedance.applog;

import android.content.Context;

import com.bytedance.bdinstall.Level;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class AppLog {
    private static final f_2 INSTANCE = new f_2();
    private static final List<g_2> OBSERVERS = new CopyOnWriteArrayList<>();
    /** The application, for the instance's device id store. */
    static volatile Context context;

    private AppLog() {
    }

    public static void init(Context context, n_2 config) {
        AppLog.context = context.getApplicationContext();
    }

    public static void setEncryptAndCompress(boolean enable) {
    }

    /** Kept, never called: ids are neither loaded nor fetched from a server. */
    public static void addDataObserver(g_2 observer) {
        if (observer != null) {
            OBSERVERS.add(observer);
        }
    }

    public static f_2 getInstance() {
        return INSTANCE;
    }

    public static void setHeaderInfo(String key, String value) {
    }

    /** Returns the url unchanged: no common params are known. */
    public static String addNetCommonParams(Context context, String url, boolean isApi, Level level) {
        return url;
    }
}
