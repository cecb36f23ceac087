// Stand-in for the auth SDK's authorization callback.
package com.bytedance.android.dy.saas.auth;

public interface a_2 {
    void onAuth(c token, String extra);

    void onCancel(String reason);

    void onRefreshTokenExpired();
}
