package com.bytedance.awemeopen.export.api.duplicateremoval

/** Whether the feed drops videos already shown, and within which time span (ms). */
open class VideoDuplicateRemovalConfig {
    open val isEnable: Boolean = false

    open fun duplicateRemovalTimeMillisSpan(): Long = 0L
}
