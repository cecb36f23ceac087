package com.bytedance.awemeopen.export.api.feed

/** Host choices for auto play of the next video; the defaults keep auto play off and hidden. */
interface IAutoPlayConfig {
    fun isAutoPlayDefaultOn(): Boolean = false

    fun isShowAutoPlaySwitch(): Boolean = false

    /** Milliseconds to stay on a live room before auto playing on. */
    fun timeOnLiveRoom(): Long = 0L

    /** Highest list index counted when a page reports how many of its items auto played; no cap by default. */
    fun playCountLimit(): Int = Int.MAX_VALUE
}
