package com.bytedance.awemeopen.domain.feed.preload.feedlist

import android.os.SystemClock
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.bizmodels.feed.preload.AosFeedListPreloadConfig
import com.bytedance.awemeopen.bizmodels.feed.preload.AosPreloadFeedListReason
import com.bytedance.awemeopen.domain.feed.preload.framework.printPreloadLog
import com.bytedance.awemeopen.domain.feed.preload.framework.settings.AosPreloadSettings
import com.bytedance.awemeopen.domain.feed.recommend.RecFeedParams
import com.bytedance.awemeopen.domain.feed.recommend.RecFeedRepo
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * Keeps one page of the recommend feed fetched ahead of time, for the first screen of the feed,
 * and one of external card items. A page is handed out once, and only while younger than the
 * config's cacheAvailableTimeSpan; a new preload is skipped while the page is younger than
 * cacheRefreshTimeSpan. Preloading is off until the host turns it on through the config.
 */
object AosFeedListPreloadManager {

    private class Page(val awemes: List<Aweme>, val time: Long)

    @Volatile
    private var config = AosFeedListPreloadConfig(
        false,
        AosPreloadSettings.cacheValidDurationMs,
        AosPreloadSettings.cacheValidDurationMs,
        0
    )

    @Volatile
    private var feedPage: Page? = null

    @Volatile
    private var externalCardPage: Page? = null

    @Volatile
    private var requesting = false

    fun setFeedListPreloadConfig(config: AosFeedListPreloadConfig) {
        this.config = config
    }

    fun getFeedListPreloadConfig(): AosFeedListPreloadConfig = config

    private fun Page.age() = SystemClock.elapsedRealtime() - time

    /**
     * Fetches a page on the IO pool; filter picks the items to keep (null keeps none). When the
     * page held was too old to be used, it is dropped and invalidCacheCallback runs.
     */
    fun preloadFeedListData(
        reason: AosPreloadFeedListReason,
        params: RecFeedParams,
        filter: (List<Aweme>) -> List<Aweme>?,
        invalidCacheCallback: (() -> Unit)? = null,
    ) {
        val current = config
        if (!current.enablePreload()) return
        feedPage?.let { page ->
            if (page.age() < current.cacheRefreshTimeSpan()) return
            if (page.age() >= current.cacheAvailableTimeSpan()) {
                feedPage = null
                invalidCacheCallback?.invoke()
            }
        }
        synchronized(this) {
            if (requesting) return
            requesting = true
        }
        printPreloadLog("preloadFeedList reason=${reason.reason}")
        AoPool.executeIO {
            try {
                val count = current.requestPreloadCount()
                val request = if (count > 0) params.withCount(count) else params
                val result = RecFeedRepo.request(request)
                result.then(
                    success = { list ->
                        val kept = filter(list.items.orEmpty()).orEmpty()
                        if (kept.isNotEmpty()) feedPage = Page(kept, SystemClock.elapsedRealtime())
                    },
                    fail = { e, code -> printPreloadLog("preloadFeedList failed code=$code ${e?.message}") }
                )
            } finally {
                requesting = false
            }
        }
    }

    /** Fetches external card items on the IO pool; callback gets the kept items. */
    fun preloadExternalCardData(
        params: RecFeedParams,
        filter: (List<Aweme>) -> List<Aweme>?,
        callback: ((List<Aweme>) -> Unit)? = null,
    ) {
        AoPool.executeIO {
            RecFeedRepo.request(params).then(
                success = { list ->
                    val kept = filter(list.items.orEmpty()).orEmpty()
                    if (kept.isNotEmpty()) externalCardPage = Page(kept, SystemClock.elapsedRealtime())
                    callback?.invoke(kept)
                },
                fail = { e, code ->
                    printPreloadLog("preloadExternalCard failed code=$code ${e?.message}")
                    callback?.invoke(emptyList())
                }
            )
        }
    }

    /** The preloaded page, or an empty list when there is none or it is too old. */
    fun consumeCacheData(reason: AosConsumeCacheFeedListReason): List<Aweme> {
        val page = synchronized(this) { feedPage.also { feedPage = null } } ?: return emptyList()
        val valid = page.age() < config.cacheAvailableTimeSpan()
        printPreloadLog("consumeFeedList reason=${reason.reason} count=${page.awemes.size} valid=$valid")
        return if (valid) page.awemes else emptyList()
    }

    /** The preloaded external card items, handed out once, or an empty list. */
    fun consumeExternalCardData(): List<Aweme> {
        val page = synchronized(this) { externalCardPage.also { externalCardPage = null } } ?: return emptyList()
        return if (page.age() < config.cacheAvailableTimeSpan()) page.awemes else emptyList()
    }
}
