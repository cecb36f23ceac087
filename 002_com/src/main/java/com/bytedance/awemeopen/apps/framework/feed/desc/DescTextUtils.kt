package com.bytedance.awemeopen.apps.framework.feed.desc

/**
 * [text] from [start] to [end] (exclusive), with both ends clamped into the text, so a cut
 * computed from a layout that no longer matches the text gives a shorter piece, never an
 * exception. An empty piece when the clamped range is empty.
 */
fun substringSafely(text: CharSequence?, start: Int, end: Int): CharSequence {
    if (text.isNullOrEmpty()) return ""
    val from = start.coerceIn(0, text.length)
    val to = end.coerceIn(0, text.length)
    return if (from >= to) "" else text.subSequence(from, to)
}
