package com.bytedance.awemeopen.appserviceimpl.util

import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.domain.base.Continuable
import com.bytedance.awemeopen.infra.base.log.AoLogger

/**
 * Handler of an expired login: runs [onExpire] with the paused request, at most once per
 * ExpireCall, so a request that expires again is not sent to login a second time.
 */
class ExpireCall(
    private val loginConfig: LoginConfig,
    private val onExpire: (Continuable) -> Unit,
) : (Continuable) -> Unit {
    private var called = false

    override fun invoke(continuable: Continuable) {
        if (called) {
            AoLogger.i("ExpireCall", "login expired again, not asking to login twice", loginConfig)
            return
        }
        called = true
        onExpire(continuable)
    }
}
