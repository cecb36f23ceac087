package com.bytedance.awemeopen.export.api.utils.kts

/** The colour helper for callers that use it as a static call. */
object DuxUnitExtensionKtKt {
    @JvmStatic
    fun getColor(color: String): Int = color.getColor()
}
