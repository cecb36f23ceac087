package com.bytedance.awemeopen.bizmodels.base

import com.google.gson.annotations.SerializedName

/**
 * Common envelope of the open-platform responses: errNo 0 means success, errTips carries the
 * server's message otherwise.
 */
open class ApiResult {
    @SerializedName("err_no")
    var errNo: Int = 0

    @SerializedName("err_tips")
    var errTips: String? = null
}
