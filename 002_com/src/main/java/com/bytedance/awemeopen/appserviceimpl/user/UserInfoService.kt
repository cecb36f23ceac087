package com.bytedance.awemeopen.appserviceimpl.user

import com.bytedance.awemeopen.awemesdk.ee.AwemeOpenEESdkInitCenter
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoAuthTokenWrapper
import com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login.AoRequestAuthCallbackWrapper
import com.bytedance.awemeopen.bizmodels.user.AccessTokenCallback
import com.bytedance.awemeopen.bizmodels.user.AccessTokenResult
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.common.service.user.LoginConfigGenerator
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Login state, read from the auth injection the host (or the SDK's default) set at init. Logins go
 * through its requestAuth; user changes seen on reading or after a login go to the listeners.
 */
class UserInfoService : IUserInfoService {
    private val listeners = CopyOnWriteArrayList<Function2<String, String, Unit>>()
    private var generator: LoginConfigGenerator? = null

    /** The token last seen, to tell the listeners when the user changed. */
    @Volatile
    private var lastToken: String = ""

    @Volatile
    private var lastResult: AccessTokenResult? = null

    override fun getAccessToken(): AccessTokenResult? {
        val token = AwemeOpenEESdkInitCenter.authInjection?.getHostAccessToken()
        val accessToken = token?.accessToken
        if (token == null || accessToken.isNullOrEmpty()) {
            update(null)
            return null
        }
        val cached = lastResult
        if (cached != null && cached.accessToken == accessToken) return cached
        return AccessTokenResult(accessToken, token.openId.orEmpty(), null, null).also { update(it) }
    }

    override fun isLogin(): Boolean = getAccessToken() != null

    override fun login(loginConfig: LoginConfig, callback: AccessTokenCallback) {
        getAccessToken()?.let {
            callback.onSuccess(it)
            return
        }
        val config = generator?.generate(loginConfig) ?: loginConfig
        val auth = AwemeOpenEESdkInitCenter.authInjection
        val activity = config.activity
        if (auth == null || activity == null) {
            callback.onFail(IllegalStateException("login needs an activity and an auth injection"))
            return
        }
        auth.requestAuth(activity, false, object : AoRequestAuthCallbackWrapper {
            override fun onAuthSuccess(token: AoAuthTokenWrapper) {
                val accessToken = token.accessToken
                if (accessToken.isNullOrEmpty()) {
                    AoPool.runOnUIThread { callback.onFail(IllegalStateException("empty access token")) }
                    return
                }
                val result = AccessTokenResult(accessToken, token.openId.orEmpty(), null, config.loginType)
                update(result)
                AoPool.runOnUIThread { callback.onSuccess(result) }
            }

            override fun onAuthFail(reason: String) {
                AoPool.runOnUIThread { callback.onFail(RuntimeException(reason)) }
            }
        })
    }

    override fun setDefaultLoginConfigGenerator(generator: LoginConfigGenerator) {
        this.generator = generator
    }

    override fun addUserChangedListener(listener: Function2<String, String, Unit>) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeUserChangedListener(listener: Function2<String, String, Unit>) {
        listeners.remove(listener)
    }

    private fun update(result: AccessTokenResult?) {
        val old = lastToken
        val new = result?.accessToken.orEmpty()
        lastResult = result
        if (old == new) return
        lastToken = new
        AoPool.runOnUIThread { listeners.forEach { it.invoke(old, new) } }
    }
}
