/*
 * Reports an authorization outcome through one of two methods: a token wrapper on success, a
 * reason string on failure.
 */
package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login;

/** Result of an authorization request. */
public interface AoRequestAuthCallbackWrapper {
    /**
     * Names the host-side callback type as a string.
     */
    String BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.login.AoRequestAuthCallback";

    void onAuthSuccess(AoAuthTokenWrapper token);

    void onAuthFail(String reason);
}
