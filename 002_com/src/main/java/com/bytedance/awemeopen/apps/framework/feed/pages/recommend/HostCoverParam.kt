package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

/**
 * The host's cover shown while the first feed page loads: its url and size (px), the height the
 * host's own bars take from the screen, and how long (ms) the cover shows before the loading
 * animation starts.
 */
data class HostCoverParam(
    val hostCoverUrl: String?,
    val hostCoverWidth: Int,
    val hostCoverHeight: Int,
    val excludedHeight: Int,
    val doubleBallLoadingDelay: Long
)
