/*
 * Callback reporting a mass-token request's outcome: a nullable JSON result or a nullable error
 * message.
 */
package com.bytedance.awemeopen.export.api.feed

import org.json.JSONObject

interface IGetMassTokenCallback {
    fun onSuccess(ret: JSONObject?)
    fun onFail(errMsg: String?)
}
