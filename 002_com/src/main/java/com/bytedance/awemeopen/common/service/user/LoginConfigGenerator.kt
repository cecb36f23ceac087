package com.bytedance.awemeopen.common.service.user

import com.bytedance.awemeopen.bizmodels.user.LoginConfig

/**
 * Turns the LoginConfig a caller gave into the one the login actually runs with.
 */
fun interface LoginConfigGenerator {
    fun generate(loginConfig: LoginConfig): LoginConfig
}
