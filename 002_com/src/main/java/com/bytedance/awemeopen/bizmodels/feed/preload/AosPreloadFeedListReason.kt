package com.bytedance.awemeopen.bizmodels.feed.preload

/**
 * reason mirrors the constant name in lower case.
 */
enum class AosPreloadFeedListReason(val reason: String) {
    HOST_INVOKE_PRELOAD("host_invoke_preload")
}
