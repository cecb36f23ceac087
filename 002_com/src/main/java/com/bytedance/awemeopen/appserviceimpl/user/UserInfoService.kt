/*
 * Derives login state from the auth injection on every read and caches the last AccessTokenResult,
 * so repeated reads of one token return the same object. update is the single place that records
 * the token and, when it changes, posts old and new token to the user-changed listeners. login
 * returns an existing token at once. Otherwise it lets the generator reshape the LoginConfig, asks
 * the silent or normal handler for agreement, and only then calls requestAuth.
 */
package com.bytedance.awemeopen.appserviceimpl.user

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.AoServiceManagerInner
import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoAuthTokenWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoRequestAuthCallbackWrapper
import com.bytedance.awemeopen.bizmodels.login.silent.ISilentLoginHandleCallback
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.bizmodels.user.AccessTokenCallback
import com.bytedance.awemeopen.bizmodels.user.AccessTokenResult
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.bizmodels.user.UserInfo
import com.bytedance.awemeopen.bizmodels.user.UserInfoCallback
import com.bytedance.awemeopen.common.service.author.IAuthorService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.common.service.user.LoginConfigGenerator
import com.bytedance.awemeopen.domain.base.template.ObjectCallback
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Login state, read from the auth injection the host (or the SDK's default) set at init. Logins go
 * through the installed generator's login handlers, then the injection's requestAuth; after a
 * login the generator's success callback hears the user's profile. User changes seen on reading or
 * after a login go to the listeners.
 */
class UserInfoService : IUserInfoService {
    /**
     * Copy-on-write, so listeners can be added or removed while update's posted loop iterates.
     */
    private val listeners = CopyOnWriteArrayList<Function2<String, String, Unit>>()
    /**
     * Set by setDefaultLoginConfigGenerator; while it is null, login uses the caller's config as
     * given.
     */
    private var generator: LoginConfigGenerator? = null

    /** The token last seen, to tell the listeners when the user changed. */
    @Volatile
    private var lastToken: String = ""

    /**
     * Reused by getAccessToken while the host still reports the same token string.
     */
    @Volatile
    private var lastResult: AccessTokenResult? = null

    override fun getAccessToken(): AccessTokenResult? {
        val token = AwemeOpenEESdkInitCenter.authInjection?.getHostAccessToken()
        val accessToken = token?.accessToken
        // An absent injection, an absent token and an empty access token all count as logged out.
        // Each resets the cache through update(null), which notifies listeners if someone was
        // logged in.
        if (token == null || accessToken.isNullOrEmpty()) {
            update(null)
            return null
        }
        val cached = lastResult
        if (cached != null && cached.accessToken == accessToken) return cached
        // A result rebuilt here carries no login type, and a missing openId becomes empty.
        return AccessTokenResult(accessToken, token.openId.orEmpty(), null, null).also { update(it) }
    }

    override fun isLogin(): Boolean = getAccessToken() != null

    override fun login(loginConfig: LoginConfig, callback: AccessTokenCallback) {
        // Already logged in: the callback runs synchronously on the caller's thread, and no
        // handler or requestAuth is involved.
        getAccessToken()?.let {
            callback.onSuccess(it)
            return
        }
        // The generator's output replaces the caller's config entirely; the original is kept only
        // if there is no generator or it returns null.
        val config = generator?.generate(loginConfig) ?: loginConfig
        val auth = AwemeOpenEESdkInitCenter.authInjection
        val activity = config.activity
        // This failure is synchronous as well, unlike the auth results, which are posted to the UI
        // thread.
        if (auth == null || activity == null) {
            callback.onFail(IllegalStateException("login needs an activity and an auth injection"))
            return
        }
        // Wrapped in a lambda so that it runs only once agreement is confirmed, or directly when
        // no handler applies.
        val signIn = {
            auth.requestAuth(activity, config.allowSilenceAuth, object : AoRequestAuthCallbackWrapper {
                override fun onAuthSuccess(token: AoAuthTokenWrapper) {
                    val accessToken = token.accessToken
                    if (accessToken.isNullOrEmpty()) {
                        AoPool.runOnUIThread { callback.onFail(IllegalStateException("empty access token")) }
                        return
                    }
                    val result = AccessTokenResult(accessToken, token.openId.orEmpty(), null, config.loginType)
                    // Recorded through update, so user-changed listeners also hear of the new
                    // token.
                    update(result)
                    AoPool.runOnUIThread { callback.onSuccess(result) }
                    // The profile fetch starts without waiting for the posted onSuccess, and only
                    // when the config supplies a userInfoCallback.
                    config.userInfoCallback?.let { fetchUserInfo(activity, result.openId, it) }
                }

                override fun onAuthFail(reason: String) {
                    AoPool.runOnUIThread { callback.onFail(RuntimeException(reason)) }
                }
            })
        }
        val agreement = object : ISilentLoginHandleCallback {
            override fun confirm() {
                signIn()
            }

            override fun cancel() {
                AoPool.runOnUIThread { callback.onFail(RuntimeException("login cancelled")) }
            }
        }
        val silent = config.silentLoginHandler
        val normal = config.normalLoginHandler
        // Agreement is asked first only when silent auth is allowed and a silent handler exists,
        // or not allowed and a normal handler exists. Any other case, such as silent allowed but
        // no silent handler, signs in at once.
        when {
            config.allowSilenceAuth && silent != null -> silent.handleAgreementConfirm(activity, config.loginType, agreement)
            !config.allowSilenceAuth && normal != null -> normal.handleAgreementConfirm(activity, config.loginType, agreement)
            else -> signIn()
        }
    }

    /** The signed-in user's profile, from the content server, to the login's success callback. */
    private fun fetchUserInfo(context: Context, openId: String, callback: UserInfoCallback) {
        AoServiceManagerInner.get(IAuthorService::class.java).getUserProfileByOpenId(context, openId, object : ObjectCallback<User>() {
            override fun onSuccess(data: User) {
                // An empty openId in the profile falls back to the token's; the avatar is the
                // first thumb url, or null.
                callback.onSuccess(UserInfo(data.openId.ifEmpty { openId }, data.nickname, data.avatarThumb?.urlList?.firstOrNull()))
            }

            override fun onFail(e: Exception) {
                callback.onFail(e)
            }
        })
    }

    override fun setDefaultLoginConfigGenerator(generator: LoginConfigGenerator) {
        this.generator = generator
    }

    override fun addUserChangedListener(listener: Function2<String, String, Unit>) {
        // Duplicates are ignored, so a listener registered twice is still called once per change.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeUserChangedListener(listener: Function2<String, String, Unit>) {
        listeners.remove(listener)
    }

    /**
     * For example, lastToken "a" and a result with token "b" post ("a", "b") to the listeners; a
     * later null result posts ("b", ""). With the same token, only lastResult is replaced and no
     * one is told.
     */
    private fun update(result: AccessTokenResult?) {
        val old = lastToken
        val new = result?.accessToken.orEmpty()
        // Replaced even when the token is unchanged, so the newest object is the one reused.
        lastResult = result
        if (old == new) return
        lastToken = new
        AoPool.runOnUIThread { listeners.forEach { it.invoke(old, new) } }
    }
}
