package com.bytedance.awemeopen.bizmodels.login.normal

import android.app.Activity
import com.bytedance.awemeopen.bizmodels.login.silent.ISilentLoginHandleCallback

/**
 * Supplied by the host to step in before the normal (authorization page) login. By default the
 * login goes on at once.
 */
interface INormalLoginHandler {
    fun handleAgreementConfirm(activity: Activity, loginSource: String, callback: ISilentLoginHandleCallback) {
        callback.confirm()
    }
}
