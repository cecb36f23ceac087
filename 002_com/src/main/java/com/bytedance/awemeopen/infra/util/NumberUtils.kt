package com.bytedance.awemeopen.infra.util

import java.math.BigDecimal
import java.math.RoundingMode

object NumberUtils {
    /**
     * Short form of a count: below 10 000 as is, then in units of 10 000 ("w") and of
     * 100 000 000 ("亿") with one decimal rounded down, e.g. 12 345 -> "1.2w".
     */
    @JvmStatic
    fun toDisplayCount(count: Long): String = when {
        count < 10_000L -> count.toString()
        count < 100_000_000L -> unit(count, 10_000L) + "w"
        else -> unit(count, 100_000_000L) + "亿"
    }

    private fun unit(count: Long, base: Long): String =
        BigDecimal(count).divide(BigDecimal(base), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString()
}
