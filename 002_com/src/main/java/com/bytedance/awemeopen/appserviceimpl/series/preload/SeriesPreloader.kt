/*
 * Keeps one preloaded homepage response and a map of preloaded detail pages, each stamped with
 * elapsedRealtime when it arrived. Preloads run on the IO pool. The consume methods take an entry
 * out whether or not it is still valid, returning it only if young enough. pendingDetailKeys
 * tracks detail requests in flight under the object's lock. addSeriesDetailCacheListener either
 * queues a callback until that request ends or runs it straight away.
 */
package com.bytedance.awemeopen.appserviceimpl.series.preload

import android.os.SystemClock
import com.bytedance.awemeopen.bizmodels.series.preload.AosConsumeCacheSeriesDetailReason
import com.bytedance.awemeopen.bizmodels.series.preload.AosConsumeCacheSeriesHomepageReason
import com.bytedance.awemeopen.bizmodels.series.preload.AosPreloadSeriesDetailReason
import com.bytedance.awemeopen.bizmodels.series.preload.AosPreloadSeriesHomepageReason
import com.bytedance.awemeopen.bizmodels.series.preload.SeriesPreloadConfig
import com.bytedance.awemeopen.bizmodels.series.preload.framework.AosPreloadDataConfig
import com.bytedance.awemeopen.common.service.series.preload.ISeriesPreloadService
import com.bytedance.awemeopen.common.service.series.preload.ISeriesPreloader
import com.bytedance.awemeopen.domain.series.SeriesDetailResponse
import com.bytedance.awemeopen.domain.series.SeriesHomePageResponse
import com.bytedance.awemeopen.domain.series.SeriesRepo
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Fetches the series homepage and series detail pages ahead of time. A detail page is cached
 * under "seriesId_page_count", the key the series feed looks it up by; each cache is handed out
 * once, and only while younger than the config's available time span.
 */
object SeriesPreloader : ISeriesPreloader {
    private const val TAG = "SeriesPreloader"
    /**
     * Shared by every entry: cacheAvailableTimeSpan bounds how long an entry may be consumed, and
     * cacheRefreshTimeSpan how long a homepage is fresh enough to skip a new preload.
     */
    private val config = AosPreloadDataConfig()

    /**
     * elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes. For
     * example, an entry stored at 10000 ms with a span of 5000 is valid until 15000.
     */
    private class Cached<T>(val data: T, val time: Long) {
        fun isValid() = SystemClock.elapsedRealtime() - time < config.cacheAvailableTimeSpan()
        fun isFresh() = SystemClock.elapsedRealtime() - time < config.cacheRefreshTimeSpan()
    }

    /**
     * Written by the IO task and read from other threads; consumeSeriesHomepage swaps it to null
     * under the lock.
     */
    @Volatile
    private var homepage: Cached<SeriesHomePageResponse>? = null
    private val details = ConcurrentHashMap<String, Cached<SeriesDetailResponse>>()
    /**
     * A key is added before its request starts and is cleared only on consume, so it stays marked
     * even if the request failed.
     */
    private val preloadedKeys = ConcurrentHashMap.newKeySet<String>()
    /**
     * Callbacks waiting on a key; entries are created and removed only under the object's lock,
     * together with pendingDetailKeys.
     */
    private val listeners = ConcurrentHashMap<String, CopyOnWriteArrayList<() -> Unit>>()

    /**
     * A plain HashSet, so every access to it goes through synchronized(this).
     */
    private val pendingDetailKeys = HashSet<String>()

    override fun preloadSeriesHomepage(reason: AosPreloadSeriesHomepageReason) {
        // A null homepage triggers a preload; one younger than the refresh span suppresses it, as
        // does disabled preloading.
        if (!config.enablePreload() || homepage?.isFresh() == true) return
        AoLogger.i(TAG, "preloadSeriesHomepage ${reason.reason}")
        AoPool.executeIO {
            // Fixed arguments: no purchase id, no extra, request type 0 and cursor 0. Only success
            // replaces the cache; a failure leaves the old entry in place.
            SeriesRepo.homepage(null, null, 0L, 0L).then(
                success = { homepage = Cached(it, SystemClock.elapsedRealtime()) },
                fail = { e, code -> AoLogger.e(TAG, "preloadSeriesHomepage failed code=$code ${e?.message}") }
            )
        }
    }

    /**
     * Requests page config.page of config.count episodes of config.seriesId. The callers pass the
     * lock sequence as episodeIndex, the unlock count as pageIndex and the host user as key, as
     * the detail request takes them.
     */
    override fun preloadSeriesDetail(
        reason: AosPreloadSeriesDetailReason,
        config: SeriesPreloadConfig,
        episodeIndex: Int,
        pageIndex: Int,
        key: String?,
        callback: (() -> Unit)?
    ) {
        if (!this.config.enablePreload()) return
        // For example, seriesId 42, page 1 and count 10 give "42_1_10".
        val cacheKey = "${config.seriesId}_${config.page}_${config.count}"
        preloadedKeys.add(cacheKey)
        // Marked pending before the IO task is queued, so a listener added right after this call
        // already finds the key waiting.
        synchronized(this) { pendingDetailKeys.add(cacheKey) }
        AoLogger.i(TAG, "preloadSeriesDetail ${reason.reason} $cacheKey")
        AoPool.executeIO {
            val result = SeriesRepo.detail(config.seriesId, config.page, config.count, episodeIndex, pageIndex, key.orEmpty())
            // A failed request stores nothing, yet the listeners below still run, so a listener
            // can be woken with no cache present.
            result.then(
                success = { details[cacheKey] = Cached(it, SystemClock.elapsedRealtime()) },
                fail = { e, code -> AoLogger.e(TAG, "preloadSeriesDetail failed code=$code ${e?.message}") }
            )
            AoPool.runOnUIThread {
                // Clearing the key and taking its listeners happen in one lock. A listener added
                // concurrently is therefore either in this list or sees no pending key and runs on
                // its own.
                val waiting = synchronized(this) {
                    pendingDetailKeys.remove(cacheKey)
                    listeners.remove(cacheKey)
                }
                waiting?.forEach { it() }
                callback?.invoke()
            }
        }
    }

    override fun addSeriesDetailCacheListener(key: String, cacheAvailable: () -> Unit) {
        // A key with no request in flight has nothing to wait for, so the listener runs at once.
        val waiting = synchronized(this) {
            // The check and the enqueue share the completion step's lock, so a listener cannot
            // slip in after the listeners are taken but before the key is cleared.
            pendingDetailKeys.contains(key).also { if (it) listeners.getOrPut(key) { CopyOnWriteArrayList() }.add(cacheAvailable) }
        }
        if (!waiting) AoPool.runOnUIThread(cacheAvailable)
    }

    /**
     * Checks age only; the entry stays in the map until it is consumed.
     */
    override fun isSeriesDetailCacheAvailable(key: String): Boolean = details[key]?.isValid() == true

    override fun isSeriesDetailPreload(key: String): Boolean = preloadedKeys.contains(key)

    /**
     * True while any detail request is in flight.
     */
    override fun seriesDetailRequesting(): Boolean = synchronized(this) { pendingDetailKeys.isNotEmpty() }

    override fun consumeSeriesHomepage(reason: AosConsumeCacheSeriesHomepageReason): SeriesHomePageResponse? {
        // Taken out under the lock so two callers cannot both get the same response. An expired
        // entry is still removed, and null is returned.
        val cached = synchronized(this) { homepage.also { homepage = null } } ?: return null
        AoLogger.i(TAG, "consumeSeriesHomepage ${reason.reason}")
        return cached.takeIf { it.isValid() }?.data
    }

    override fun consumeSeriesDetail(reason: AosConsumeCacheSeriesDetailReason, key: String): SeriesDetailResponse? {
        // The preload mark is cleared even when no cache exists, so isSeriesDetailPreload turns
        // false after any consume.
        preloadedKeys.remove(key)
        // ConcurrentHashMap.remove hands a given entry to one caller only.
        val cached = details.remove(key) ?: return null
        AoLogger.i(TAG, "consumeSeriesDetail ${reason.reason} $key")
        return cached.takeIf { it.isValid() }?.data
    }
}

/** Hands out the process-wide series preloader. */
class SeriesPreloadService : ISeriesPreloadService {
    /**
     * Always the same object, so every caller shares its caches.
     */
    override fun getSeriesPreloader(): ISeriesPreloader = SeriesPreloader
}
