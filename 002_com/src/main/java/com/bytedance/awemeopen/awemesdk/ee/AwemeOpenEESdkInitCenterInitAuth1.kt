package com.bytedance.awemeopen.awemesdk.ee

import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.user.LoginConfigGenerator

/**
 * Default login config generator installed by initAuth. It remembers whether the launch config
 * allows silent auth (read by the silent login handler); the config itself passes through.
 */
class AwemeOpenEESdkInitCenterInitAuth1(val isAllowSilenceAuth: Boolean) : LoginConfigGenerator {
    override fun generate(loginConfig: LoginConfig): LoginConfig = loginConfig
}
