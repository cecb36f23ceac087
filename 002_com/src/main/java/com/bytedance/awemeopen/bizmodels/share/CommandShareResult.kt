/*
 * Gson-mapped API response that adds a data payload and a log id to the ApiResult base.
 */
package com.bytedance.awemeopen.bizmodels.share

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.google.gson.annotations.SerializedName as c

class CommandShareResult : ApiResult() {

    @field:c("data")
    var data: CommandShareData? = null

    @field:c("log_id")
    var logId: String = ""
}
