// Stand-in for the auth SDK's manager (b.a is its instance): a sign-in signs in on the main thread's
// next turn (where the auth page would return), with no consent page, as the content server's local
// user (contentserver/content.json); the token is cached until it is replaced or revoked.
package com.bytedance.android.dy.saas.auth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import contentserver.ContentServer;

public final class b {
    public static final b a = new b();

    private static final long DAY_MS = 24L * 60 * 60 * 1000;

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

    /** Signs in as the local user once the caller's turn is over: the token is cached and the callback hears it. */
    public void a(Activity activity, a_2 callback, String scope, String callbackActivity) {
        new Handler(Looper.getMainLooper()).post(() -> signIn(callback));
    }

    /** Refreshes the cached token when the refresh token is its own; else the callback hears a cancel. */
    public void a(String refreshToken, a_2 callback) {
        c cached = token;
        if (cached != null && refreshToken != null && refreshToken.equals(cached.e())) {
            signIn(callback);
        } else if (callback != null) {
            callback.onCancel("refresh token unknown");
        }
    }

    private void signIn(a_2 callback) {
        String[] user = ContentServer.localUser();
        long now = System.currentTimeMillis();
        token = new c(user[1], user[0], now + DAY_MS, now + 30 * DAY_MS, "refresh_" + user[1]);
        if (callback != null) {
            callback.onAuth(token, null);
        }
    }
}
