package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * log_pb of a list response (for instance an emoji search), sent along with the events it leads
 * to.
 */
class LogPbBean {
    @SerializedName("impr_id")
    var imprId: String? = null
}
