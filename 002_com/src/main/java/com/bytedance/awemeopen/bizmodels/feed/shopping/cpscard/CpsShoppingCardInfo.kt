package com.bytedance.awemeopen.bizmodels.feed.shopping.cpscard

import com.google.gson.annotations.SerializedName

/**
 * Shopping anchor of a CPS (commission) product; the product itself comes as a JSON string in
 * productDetailStringType and is parsed into productDetail by Aweme.getCpsShoppingCardInfo.
 */
class CpsShoppingCardInfo {
    @SerializedName("product_id")
    var productId: String? = null

    @SerializedName("product_detail")
    var productDetailStringType: String? = null

    @Transient
    var productDetail: ProductDetail? = null
}
