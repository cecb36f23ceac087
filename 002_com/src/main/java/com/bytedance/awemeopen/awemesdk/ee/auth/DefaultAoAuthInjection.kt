/*
 * Handles authorization by working on the token that b.a.a() returns and by calling the other
 * b.a.a overloads. requestAuth reuses a cached token's e() value when the token still matches, and
 * otherwise starts authorization through the proxy activity. The adapter callback passes results
 * to the host's callback and restarts authorization when onRefreshTokenExpired fires.
 * getHostAccessToken reports the cached token, first revoking it when both expiry checks fail.
 * onAuthActivityBack passes the returned intent to a_2.
 */
package com.bytedance.awemeopen.awemesdk.ee.auth

import android.app.Activity
import android.content.Intent
import com.bytedance.android.dy.saas.auth.b
import com.bytedance.android.dy.saas.auth.c
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoAuthInjectionWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoAuthTokenWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoRequestAuthCallbackWrapper
import com.bytedance.sdk.open.douyin.a_2

class DefaultAoAuthInjection : AoAuthInjectionWrapper {

    /**
     * Passed as the last argument to each authorization call made in requestAuth and in
     * onRefreshTokenExpired.
     */
    private val AUTH_CALLBACK_ACTIVITY = "com.bytedance.android.dy.sdk.stub.VideoAuthorizeActivityProxy"

    /**
     * The !! operators make a null activity or a null showSkipBtn throw NullPointerException
     * before any authorization starts.
     */
    override fun requestAuth(
        hostActivity: Activity?,
        showSkipBtn: Boolean?,
        callback: AoRequestAuthCallbackWrapper
    ) {
        requestAuth(hostActivity!!, showSkipBtn!!, callback)
    }

    /**
     * expireAt stays false when c() is null or 0 and becomes true only while c() is at or after
     * now. For example, if c() is 0 and d() is in the past, the token is revoked.
     */
    override fun getHostAccessToken(): AoAuthTokenWrapper? {
        var expireAt = false
        getExpireAt()?.let {
            if (it != 0L) {
                expireAt = it >= System.currentTimeMillis()
            }
        }
        // Drop the cached token once both the access and the refresh token have expired
        val cacheToken = getCacheToken()
        if (!expireAt && cacheToken != null && cacheToken.d() < System.currentTimeMillis()) {
            revokeToken(null)
        }
        // Reads the cache again, so a revoke done just above is reflected in the result.
        return if (getCacheToken() != null) {
            return AoAuthTokenWrapper(getAccessToken(), getOpenId(), null)
        } else {
            null
        }
    }

    /**
     * callback is not used. The cast to c? makes Kotlin pick the b.a.a overload that takes a
     * token.
     */
    override fun revokeToken(callback: AoAuthTokenWrapper?) {
        b.a.a(null as (c?))
    }

    fun requestAuth(activity: Activity, showSkipBtn: Boolean, callback: AoRequestAuthCallbackWrapper) {
        // For example, showSkipBtn true gives the scope "user_info,skip_auth_confirm".
        var scope = "user_info"
        if (showSkipBtn) {
            scope += ",skip_auth_confirm"
        }
        val hostAuthCallback: AoRequestAuthCallbackWrapper =callback

        val authCallback: com.bytedance.android.dy.saas.auth.a_2 = object : com.bytedance.android.dy.saas.auth.a_2 {
            override fun onAuth(token: c, extra: String?) {
                // A null a() or b() on the returned token throws here instead of reaching the host
                // callback.
                hostAuthCallback.onAuthSuccess(AoAuthTokenWrapper(token.a()!!, token.b()!!, extra))
            }

            override fun onCancel(reason: String) {
                hostAuthCallback.onAuthFail(reason)
            }

            // Makes the same null-token call that revokeToken makes, then restarts authorization
            // with this same callback. A later result therefore comes back through the same
            // adapter.
            override fun onRefreshTokenExpired() {
                b.a.a(null as (c?))
                b.a.a(
                    activity,
                    this,
                    scope,
                    AUTH_CALLBACK_ACTIVITY
                )
            }

        }
        val token = getCacheToken()
        // The token's a() and getAccessToken() come from separate b.a.a() calls. The shortcut
        // needs them to be equal and d() to be at or after now.
        if (token != null && token.a().equals(getAccessToken()) && token.d() >= System.currentTimeMillis()
        ) {
            if (!token.e().isNullOrEmpty()) {
                // Returns early, so no authorization activity is started. A token without an e()
                // value falls through to the full flow below.
                b.a.a(token.e()!!, authCallback)
                return
            }
        }
        b.a.a(
            (activity),
            (authCallback),
            scope,
            AUTH_CALLBACK_ACTIVITY
        )
    }

    /**
     * A null hostActivity is passed to a_2.a unchanged, but the !! on the next line then throws.
     */
    fun onAuthActivityBack(intent: Intent?, hostActivity: Activity?) {
        val authApi = a_2.a(hostActivity)
        authApi.a(intent, com.bytedance.android.dy.saas.auth.handler.a(hostActivity!!))
    }

    private fun getCacheToken(): c? {
        return b.a.a()
    }

    private fun getOpenId(): String? {
        val token: c? = b.a.a()
        return token?.b()
    }

    private fun getAccessToken(): String? {
        val token: c? = b.a.a()
        return token?.a()
    }

    private fun getExpireAt(): Long? {
        val token: c? = b.a.a()
        return token?.c()
    }

    /**
     * Reads d(), the same value that getHostAccessToken and requestAuth compare against the
     * current time.
     */
    private fun getRefreshTokenExpireAt(): Long? {
        val token: c? = b.a.a()
        return token?.d()
    }

}
