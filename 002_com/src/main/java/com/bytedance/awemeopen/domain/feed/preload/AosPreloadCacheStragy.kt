/*
 * Preload cache strategies, each carrying an integer value from 1 to 3.
 */
package com.bytedance.awemeopen.domain.feed.preload

/**
 * 预加载缓存策略
 */
enum class AosPreloadCacheStragy(val value: Int) {
    DEFAULT_STRAGY(1),
    ONLY_NEED_SPECIFIED_AIDS(2),
    ONLY_NEED_SPECIFIED_AIDS_IN_CACHE(3),
}
