package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.google.gson.annotations.SerializedName

/**
 * 视频数据列表，承担服务端接口响应
 */
data class FeedItemList(
    @SerializedName(value = "min_cursor", alternate = ["min_time"]) var minCursor: Long = 0,
    @SerializedName(value = "max_cursor", alternate = ["max_time"]) var maxCursor: Long = 0,
    @SerializedName("cursor") var cursor: Long = 0,
    @SerializedName("has_more") var hasMore: Int = 0,
    @SerializedName("log_pb") var logPb: LogPb? = null,
    @SerializedName("aweme_list") var items: List<Aweme>? = null,
    @SerializedName("rid") var requestId: String? = null,
    @SerializedName("refresh_clear") var refreshClear: Int = 0,
    @SerializedName("status_code") var status_code: Int = 0,
    @SerializedName("status_msg") var status_msg: String? = null,
    @SerializedName("error_code") var error_code: Int = 0,
    @SerializedName("extra_info") var extraInfo: FeedListExtraInfo? = null
) : ApiResult()
