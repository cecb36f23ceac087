/*
 * Product of a CPS shopping card, parsed from CpsShoppingCardInfo's product_detail JSON string.
 */
package com.bytedance.awemeopen.bizmodels.feed.shopping.cpscard

import com.google.gson.annotations.SerializedName

class ProductDetail {
    @SerializedName("title")
    var title: String? = null

    /**
     * Stays 0 when the JSON has no price.
     */
    @SerializedName("price")
    var price: Long = 0

    @SerializedName("cover")
    var cover: String? = null

    @SerializedName("detail_url")
    var detailUrl: String? = null
}
