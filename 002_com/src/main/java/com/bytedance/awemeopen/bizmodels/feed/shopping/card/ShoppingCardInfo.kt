package com.bytedance.awemeopen.bizmodels.feed.shopping.card

import com.google.gson.annotations.SerializedName

/**
 * One product of an item's shopping anchor, as listed in the anchor's extra JSON.
 */
class ShoppingCardInfo {
    @SerializedName("promotion_id")
    var promotionId: String? = null

    @SerializedName("product_id")
    var productId: String? = null

    /** Where the product is sold (own shop or a third-party platform). */
    @SerializedName("promotion_source")
    var promotionSource: Int = 0

    @SerializedName("title")
    var title: String? = null

    /** Short title chosen for the card; preferred over title when present. */
    @SerializedName("elastic_title")
    var elasticTitle: String? = null

    @SerializedName("tags")
    var tags: List<String>? = null

    @SerializedName("detail_url")
    var detailUrl: String? = null

    /** Schema of the product's internal flow; when present it is opened instead of detailUrl. */
    @SerializedName("internal_flow_schema")
    var internalFlowSchema: String? = null
}
