package com.bytedance.awemeopen.apps.framework.card

/**
 * Remembers that the feed was opened from a card, and at which aweme, until the feed consumes it
 * with [reset].
 */
object CardJumpToFeedCache {
    @JvmStatic
    var fromCardEntrance: Boolean = false

    @JvmStatic
    var cardJumpAid: String? = null

    /** The card surface that opened the feed, reported as the feed's previous page. */
    @JvmStatic
    var cardType: String? = null

    @JvmStatic
    fun reset() {
        fromCardEntrance = false
        cardJumpAid = null
        cardType = null
    }
}
