package com.bytedance.awemeopen.apps.framework.utils

import java.math.BigDecimal
import java.math.RoundingMode

object I18nUiKit {
    /** Counts from 10000 on are shown in units of 万 (w) with one decimal, e.g. 1.2w. */
    @JvmStatic
    fun getDisplayCount(count: Long): String {
        if (count < 10000) return maxOf(count, 0).toString()
        if (count < 100_000_000) return unit(count, 10000) + "w"
        return unit(count, 100_000_000) + "亿"
    }

    @JvmStatic
    fun getDisplayCount(count: Int): String = getDisplayCount(count.toLong())

    private fun unit(count: Long, divisor: Long): String =
        BigDecimal(count).divide(BigDecimal(divisor), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
}
