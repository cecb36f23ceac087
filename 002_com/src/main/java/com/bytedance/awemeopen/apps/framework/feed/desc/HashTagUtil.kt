package com.bytedance.awemeopen.apps.framework.feed.desc

/** Text checks for descriptions. */
object HashTagUtil {

    /** True when text contains an emoji (or another surrogate pair / symbol character). */
    fun containEmoji(text: CharSequence?): Boolean {
        text ?: return false
        for (c in text) {
            if (Character.isSurrogate(c)) return true
            val type = Character.getType(c).toByte()
            if (type == Character.OTHER_SYMBOL) return true
        }
        return false
    }
}
