package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * Values the host attaches to an item; the names are the JSON keys.
 */
class Extra {
    @SerializedName("ao_aweme_host_gid")
    var ao_aweme_host_gid: String? = null

    @SerializedName("open_id")
    var open_id: String? = null

    @SerializedName("ao_recommend_info")
    var ao_recommend_info: String? = null

    @SerializedName("ao_group_source")
    var ao_group_source: Int? = null
}
