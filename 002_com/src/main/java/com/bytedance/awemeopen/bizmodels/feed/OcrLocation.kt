package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * Where text was detected in the video frame, as fractions of its height; used to keep subtitles
 * clear when the video is cropped.
 */
class OcrLocation {
    @SerializedName("top")
    var top: Double = 0.0

    @SerializedName("bottom")
    var bottom: Double = 1.0
}
