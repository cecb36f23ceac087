package com.bytedance.awemeopen.bizmodels.share

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.google.gson.annotations.SerializedName as c

/**
 * Gson-mapped API response carrying a short URL and a log id, both empty strings until filled.
 */
class ShortLinkShareResult : ApiResult() {
    @field:c("short_url")
    var shortUrl: String = ""

    @field:c("log_id")
    var logId: String = ""
}
