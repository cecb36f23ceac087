package com.bytedance.awemeopen.bizmodels.feed.live

import com.bytedance.awemeopen.bizmodels.feed.base.RequestIdSensitive
import com.google.gson.annotations.SerializedName

/**
 * A live room shown as a feed cell; rawData is the room JSON handed to the live SDK.
 */
class LiveCellRoom : RequestIdSensitive {
    @SerializedName("raw_data")
    var rawData: String? = null

    @Transient
    override var requestId: String? = null
}
