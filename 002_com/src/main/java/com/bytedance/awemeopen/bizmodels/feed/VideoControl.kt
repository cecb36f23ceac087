package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * What the author allows viewers to do with the video.
 */
class VideoControl {
    @SerializedName("allow_download")
    var allowDownload: Boolean = false

    @SerializedName("allow_share")
    var allowShare: Boolean = true
}
