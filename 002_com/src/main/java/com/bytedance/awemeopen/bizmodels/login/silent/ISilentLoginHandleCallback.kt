package com.bytedance.awemeopen.bizmodels.login.silent

/**
 * The user's answer to the agreement shown before a silent login.
 */
interface ISilentLoginHandleCallback {
    fun confirm()
    fun cancel()
}
