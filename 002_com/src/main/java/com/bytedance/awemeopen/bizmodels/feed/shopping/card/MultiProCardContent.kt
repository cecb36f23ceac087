/*
 * Gson-mapped multi-product card content: picture text, discount labels and price label, each
 * nullable.
 */
package com.bytedance.awemeopen.bizmodels.feed.shopping.card

import com.google.gson.annotations.SerializedName

data class MultiProCardContent(
    @SerializedName("pic_text") val picText: String? = null,
    @SerializedName("discount_labels") val discountLabels: List<DiscountLabel>? = null,
    @SerializedName("price_label") val priceLabel: String? = null
)
