package com.bytedance.awemeopen.bizmodels.feed.mix

import com.google.gson.annotations.SerializedName

/**
 * The collection (mix) an item belongs to.
 */
class MixStruct {
    @SerializedName("mix_id")
    var mixId: String? = null

    @SerializedName("mix_name")
    var mixName: String? = null

    @SerializedName("statis")
    var statis: MixStatis? = null

    class MixStatis {
        /** 1-based episode number of this item in the collection. */
        @SerializedName("current_episode")
        var currentEpisode: Int = 0

        @SerializedName("updated_to_episode")
        var updatedToEpisode: Int = 0
    }
}
