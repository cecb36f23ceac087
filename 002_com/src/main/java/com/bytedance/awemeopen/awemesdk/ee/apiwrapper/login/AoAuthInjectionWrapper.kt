package com.bytedance.awemeopen.awemesdk.ee.apiwrapper.login

import android.app.Activity

/** Authorization with the video app, provided by the host or by the SDK's default. */
interface AoAuthInjectionWrapper {
    fun requestAuth(hostActivity: Activity?, showSkipBtn: Boolean?, callback: AoRequestAuthCallbackWrapper)

    fun getHostAccessToken(): AoAuthTokenWrapper?

    fun revokeToken(callback: AoAuthTokenWrapper?)

    companion object {
        const val BASE_CLASS_NAME = "com.bytedance.android.dy.sdk.api.login.AoAuthInjection"
    }
}
