package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.user.LoginConfigGenerator

/**
 * Default login config generator installed by initAuth. It remembers whether the launch config
 * allows silent auth (read by the silent login handler) and gives each login the login handlers
 * and the success callback that shows who signed in.
 */
class DefaultLoginConfigGenerator(val isAllowSilenceAuth: Boolean) : LoginConfigGenerator {
    override fun generate(loginConfig: LoginConfig): LoginConfig = LoginConfig(
        loginConfig.activity,
        loginConfig.loginType,
        loginConfig.extraEventParams,
        isAllowSilenceAuth,
        DefaultSilentLoginHandler(this),
        DefaultNormalLoginHandler(),
        LoginSuccessToastCallback()
    )
}
