/*
 * Holds a collect-list response mapped by Gson: ApiResult's error fields plus status code, paging
 * cursor, has-more flag, videos and log data.
 */
package com.bytedance.awemeopen.domain.collect.list

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.LogPb
import com.google.gson.annotations.SerializedName

class CollectListResult : ApiResult() {
    /**
     * Debug text only; errNo and errTips are inherited from ApiResult and printed after the list.
     */
    override fun toString(): String {
        return "CollectResult{" +
                ", status_code=" + status_code +
                ", cursor=" + cursor +
                ", has_more=" + hasMore +
                ", aweme_list=" + list +
                ", errNo=" + errNo +
                ", errTips='" + errTips + '\''.toString() +
                "}"
    }

    @SerializedName("status_code")
    var status_code: Int = 0

    @SerializedName("cursor")
    var cursor: Long = 0

    @SerializedName("has_more")
    var hasMore: Boolean = false

    /**
     * Stays null when the response lacks aweme_list, so readers must null-check it.
     */
    @SerializedName("aweme_list")
    var list: List<Aweme>? = null

    @SerializedName("log_pb")
    var logPb: LogPb? = null
}
