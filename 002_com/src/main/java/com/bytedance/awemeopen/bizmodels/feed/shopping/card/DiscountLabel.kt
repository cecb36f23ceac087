/*
 * Gson model of a shopping card's discount label, holding its text.
 */
package com.bytedance.awemeopen.bizmodels.feed.shopping.card

import com.google.gson.annotations.SerializedName

class DiscountLabel {
    @SerializedName("content")
    var content: String? = null
}
