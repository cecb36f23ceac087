package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * A portrait video that holds a landscape picture: top and bottom are the picture edges as
 * fractions of the video height.
 */
class FakeHorizontalStruct {
    @SerializedName("top")
    var top: Double = 0.0

    @SerializedName("bottom")
    var bottom: Double = 1.0
}
