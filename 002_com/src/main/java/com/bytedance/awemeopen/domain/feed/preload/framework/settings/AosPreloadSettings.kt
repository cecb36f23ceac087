/*
 * Every getter reads the ao_preload_config settings object again on each access. A missing object
 * or key falls back to the default.
 */
package com.bytedance.awemeopen.domain.feed.preload.framework.settings

import com.bytedance.awemeopen.infra.base.settings.AoSettings

/** Preload limits, from the setting ao_preload_config (defaults when unset). */
object AosPreloadSettings {
    private fun config() = AoSettings.getSettings("ao_preload_config")

    /**
     * 30 * 60_000 ms is 1,800,000 ms, i.e. 30 minutes.
     */
    val cacheValidDurationMs: Long get() = config()?.optLong("aweme_cache_valid_ms", 30 * 60_000L) ?: 30 * 60_000L
    val cacheMaxSize: Int get() = config()?.optInt("aweme_cache_max_size", 50) ?: 50
    val maxFailedRetryTimes: Int get() = config()?.optInt("aweme_max_retry_times", 2) ?: 2
    val batchSize: Int get() = config()?.optInt("aweme_batch_size", 10) ?: 10
    val userLoginChangedMaxRePreloadCount: Int get() = config()?.optInt("login_changed_max_re_preload_count", 10) ?: 10
}
