package com.bytedance.awemeopen.bizmodels.feed

import com.google.gson.annotations.SerializedName

/**
 * Items the server left out of a response (for instance for privacy reasons), by item id.
 */
class ContentSdkFilterItems {
    @SerializedName("items")
    var items: List<Item>? = null

    class Item {
        @SerializedName("item_id")
        var itemId: String? = null

        @SerializedName("reason")
        var reason: Int = 0

        override fun toString(): String = "Item{itemId=$itemId, reason=$reason}"
    }
}
