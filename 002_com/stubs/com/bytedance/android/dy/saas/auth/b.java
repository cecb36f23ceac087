// Stand-in for the Douyin auth SDK's manager (b.a is its instance): not signed in, sign-in not available.
package com.bytedance.android.dy.saas.auth;

import android.app.Activity;
import android.content.Context;

public final class b {
    public static final b a = new b();

    private String appId;
    private Object env;
    private volatile c token;

    private b() {
    }

    public void a(Context context, String appId) {
        this.appId = appId;
    }

    /** Environment for the auth requests; kept. */
    public void a(Object env) {
        this.env = env;
    }

    /** The cached token; null while logged out. */
    public c a() {
        return token;
    }

    /** Replaces the cached token; null logs out. */
    public void a(c token) {
        this.token = token;
    }

    /** Sign-in is not available: the callback hears a cancel at once. */
    public void a(Activity activity, a_2 callback, String scope, String callbackActivity) {
        if (callback != null) {
            callback.onCancel("auth not available");
        }
    }

    /** Token refresh is not available: the callback hears a cancel at once. */
    public void a(String refreshToken, a_2 callback) {
        if (callback != null) {
            callback.onCancel("auth not available");
        }
    }
}
