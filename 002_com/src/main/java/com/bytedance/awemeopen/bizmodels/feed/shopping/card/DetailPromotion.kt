package com.bytedance.awemeopen.bizmodels.feed.shopping.card

import com.bytedance.awemeopen.bizmodels.feed.base.UrlModel
import com.google.gson.annotations.SerializedName

/**
 * Full product data for the big shopping card. Prices are in cents.
 */
class DetailPromotion {
    @SerializedName("promotion_id")
    var promotionId: String? = null

    @SerializedName("product_id")
    var productId: String? = null

    @SerializedName("promotion_source")
    var promotionSource: Int = 0

    @SerializedName("title")
    var title: String? = null

    @SerializedName("short_title")
    var shortTitle: String? = null

    @SerializedName("images")
    var images: List<UrlModel>? = null

    @SerializedName("elastic_images")
    var elasticImages: List<UrlModel>? = null

    @SerializedName("min_price")
    var minPrice: Long = 0

    /** Shop data, present for products sold in the platform's own shops. */
    @SerializedName("toutiao")
    var toutiao: Toutiao? = null

    /** JSON of the card texts, read as MultiProCardContent. */
    @SerializedName("anchor_content")
    var anchorContent: String? = null

    class Toutiao {
        @SerializedName("sec_kill_info")
        var secKillInfo: SecKillInfo? = null
    }

    class SecKillInfo {
        @SerializedName("sku_min_price")
        var skuMinPrice: Long = 0

        /** Start and end of the flash sale, in seconds. */
        @SerializedName("begin_time")
        var beginTime: Long = 0

        @SerializedName("end_time")
        var endTime: Long = 0
    }
}
