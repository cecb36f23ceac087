/*
 * Sends recommend-feed requests to a lazily created RecFeedDomain, converting each FeedParams with
 * the current personal-recommend flag. It also relays host events: feed pages register through the
 * add methods, host code calls the matching notify method, and onRecycle empties all six lists.
 * The CopyOnWriteArrayList lists let a notify iterate a snapshot, so an add during a notify does
 * not disturb it.
 */
package com.bytedance.awemeopen.appserviceimpl.feed.recommend

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.feedenum.AosFeedPullType
import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.domain.base.template.ListCallback
import com.bytedance.awemeopen.domain.feed.preload.feedlist.AosFeedListPreloadManager
import com.bytedance.awemeopen.domain.feed.recommend.RecFeedDomain
import com.bytedance.awemeopen.domain.feed.recommend.RecFeedParams
import com.bytedance.awemeopen.infra.support.AoCodeResult
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The recommend feed, through RecFeedDomain, and the relay of the host's feed events to the
 * listeners the feed page added (dropped when the page is recycled).
 */
class RecFeedService : IRecFeedService {
    /**
     * Built on the first request or CPM report.
     */
    private val domain by lazy { RecFeedDomain() }

    /** Whether the user allows personal recommendation; sent with every feed request. */
    @Volatile
    var needPersonalRecommend = true
        private set

    /**
     * Adds do not check for duplicates, so a listener added twice is called twice per event, and
     * no method removes a single listener.
     */
    private val feedInsertListeners = CopyOnWriteArrayList<(String) -> Unit>()
    private val hostVideoDataUpdateListeners = CopyOnWriteArrayList<(String) -> Unit>()
    private val hostDislikeListeners = CopyOnWriteArrayList<() -> Unit>()
    private val openSideProfileListeners = CopyOnWriteArrayList<() -> Unit>()
    private val closeSideProfileListeners = CopyOnWriteArrayList<() -> Unit>()
    private val aosEventListeners = CopyOnWriteArrayList<(String, Map<String, String>) -> Unit>()

    /**
     * The flag is read at each conversion, so a change applies to the next request, not to ones
     * already sent.
     */
    private fun params(params: FeedParams) = RecFeedParams.from(params, needPersonalRecommend)

    override fun refreshFeed(context: Context, params: FeedParams, callback: ListCallback<Aweme>) {
        domain.request(params(params), callback)
    }

    override fun loadMore(context: Context, params: FeedParams, callback: ListCallback<Aweme>) {
        // A pullType of 0 is replaced with LOAD_MORE's value, and the change stays on the caller's
        // FeedParams object.
        if (params.pullType == 0) params.pullType = AosFeedPullType.LOAD_MORE.pullType
        domain.request(params(params), callback)
    }

    override fun getSpecified(context: Context, params: FeedParams, callback: ListCallback<Aweme>) {
        domain.request(params(params), callback)
    }

    /** Items preloaded for the external cards are used first, once. */
    override fun getRecExternalCard(context: Context, params: FeedParams, callback: ListCallback<Aweme>) {
        // If the consumed list is non-empty, it goes to the callback synchronously and no request
        // is made; an empty list falls through to a domain request.
        val cached = AosFeedListPreloadManager.consumeExternalCardData()
        if (cached.isNotEmpty()) {
            callback.onSuccess(cached)
            return
        }
        domain.request(params(params), callback)
    }

    override fun setNeedPersonalRecommend(isNeedPersonalRecommend: Boolean) {
        needPersonalRecommend = isNeedPersonalRecommend
    }

    override fun reportCpmForFeed(showCount: Int, hostShowCount: Int, minPrice: Int, callback: (AoCodeResult<Unit>) -> Unit) {
        // A null error maps to success; otherwise the domain's code is passed on as the failure,
        // for example (error, 500) gives failure(500).
        domain.reportCpm(showCount, hostShowCount, minPrice) { e, code ->
            callback(if (e == null) AoCodeResult.success(Unit) else AoCodeResult.failure(code))
        }
    }

    override fun addFeedInsertListener(listener: (String) -> Unit) {
        feedInsertListeners.add(listener)
    }

    override fun addHostVideoDataUpdateListener(listener: (String) -> Unit) {
        hostVideoDataUpdateListeners.add(listener)
    }

    override fun addHostDislikeListener(listener: () -> Unit) {
        hostDislikeListeners.add(listener)
    }

    override fun addHostOpenSideProfileListener(listener: () -> Unit) {
        openSideProfileListeners.add(listener)
    }

    override fun addHostCloseSideProfileListener(listener: () -> Unit) {
        closeSideProfileListeners.add(listener)
    }

    override fun addHostReportAosEventListener(listener: (String, Map<String, String>) -> Unit) {
        aosEventListeners.add(listener)
    }

    /** The host's raw data of a video to insert after the current item. */
    fun notifyFeedInsert(rawData: String) = feedInsertListeners.forEach { it(rawData) }

    fun notifyHostVideoDataUpdate(rawData: String) = hostVideoDataUpdateListeners.forEach { it(rawData) }

    fun notifyHostDislike() = hostDislikeListeners.forEach { it() }

    fun notifyHostOpenSideProfile() = openSideProfileListeners.forEach { it() }

    fun notifyHostCloseSideProfile() = closeSideProfileListeners.forEach { it() }

    fun notifyHostReportAosEvent(eventName: String, params: Map<String, String>) =
        aosEventListeners.forEach { it(eventName, params) }

    /**
     * Only the listener lists are emptied; the personal-recommend flag and the domain survive, and
     * listeners added afterwards are notified as usual.
     */
    override fun onRecycle() {
        feedInsertListeners.clear()
        hostVideoDataUpdateListeners.clear()
        hostDislikeListeners.clear()
        openSideProfileListeners.clear()
        closeSideProfileListeners.clear()
        aosEventListeners.clear()
    }
}
