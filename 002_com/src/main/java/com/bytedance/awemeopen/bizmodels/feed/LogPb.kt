package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * Tracking payload echoed back in events; imprId identifies the impression.
 */
class LogPb {
    @SerializedName("impr_id")
    var imprId: String? = null
}
