package com.bytedance.awemeopen.common.service.feed.recommend

/**
 * Asks the feed to drop videos already shown within the last duplicateRemovalTimeMillisSpan ms.
 */
class FeedDuplicateRemovalParams {
    var enable: Boolean = false
    var duplicateRemovalTimeMillisSpan: Long = 0L
}
