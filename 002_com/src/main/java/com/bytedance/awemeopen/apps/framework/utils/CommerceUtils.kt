package com.bytedance.awemeopen.apps.framework.utils

import java.math.BigDecimal

object CommerceUtils {
    /** A price in cents shown in yuan, without trailing zeros: 1990 -> "19.9". */
    @JvmStatic
    fun getPrice(priceInCents: Long): String =
        BigDecimal(priceInCents).movePointLeft(2).stripTrailingZeros().toPlainString()

    @JvmStatic
    fun getPrice(priceInCents: Int): String = getPrice(priceInCents.toLong())
}
