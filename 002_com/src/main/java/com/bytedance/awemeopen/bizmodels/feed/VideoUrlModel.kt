package com.bytedance.awemeopen.bizmodels.feed

import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel
import com.google.gson.annotations.SerializedName

/**
 * A play address; isVr is not sent by the server but mirrored from Aweme.isVr.
 */
class VideoUrlModel : UrlModel() {
    @SerializedName("data_size")
    var dataSize: Long = 0

    @SerializedName("file_hash")
    var fileHash: String? = null

    @Transient
    var isVr: Boolean = false
}
