package com.bytedance.awemeopen.export.api.login

/** Result of a login started by the host. */
interface AoLoginCallback {
    fun onLoginSuccess()

    fun onLoginFail(errorMsg: String?)
}
