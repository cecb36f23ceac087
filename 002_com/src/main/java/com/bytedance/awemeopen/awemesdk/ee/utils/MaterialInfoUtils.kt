package com.bytedance.awemeopen.awemesdk.ee.utils

/** Text reported with a failed material fetch. */
object MaterialInfoUtils {
    private const val MAX_LENGTH = 256

    /** "material: <message>", the message trimmed and cut to 256 characters. */
    fun getExtraMsg(errorMsg: String?): String {
        val msg = errorMsg?.trim().orEmpty()
        return "material: " + if (msg.length > MAX_LENGTH) msg.substring(0, MAX_LENGTH) else msg
    }
}
