package com.bytedance.awemeopen.bizmodels.login.silent

import android.app.Activity

/**
 * Supplied by the host to get the user's agreement before a silent login; loginSource is the
 * AOLoginType value of the action that asked for the login.
 */
interface ISilentLoginHandler {
    fun handleAgreementConfirm(activity: Activity, loginSource: String, callback: ISilentLoginHandleCallback)
}
