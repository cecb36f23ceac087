package com.bytedance.awemeopen.apps.framework.feed.pages.recommend

import android.os.SystemClock
import com.bytedance.awemeopen.apps.framework.feed.AosEventReporter
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithRefresh
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.base.template.ListCallback
import com.bytedance.awemeopen.export.api.AosConfigService
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.support.AoCodeResult

/*
 * Callbacks of the recommend feed requests of AosRecomendFeedViewModel: the host's custom load
 * more, the first-brush cache and the refresh and load-more answers of the feed services.
 */

private const val TAG = "AosRecomendFeedViewModel"

private fun feedException(code: Int, e: Throwable?): Exception =
    e as? Exception ?: RuntimeException("feed request failed, code $code", e)

/** The host names the aids of the next page; none means the feed has no more. */
internal fun loadMoreCallback(
    more: ListCallbackWithLoadMore<FeedItemEntity>,
    vm: AosRecomendFeedViewModel
) = object : AosConfigService.ILoadMoreCallback {
    override fun onGetLoadMoreAids(aids: String?, reset: Boolean) {
        if (aids.isNullOrEmpty()) {
            more.onSuccess(emptyList(), false)
            return
        }
        vm.specifiedLoadTimes++
        vm.doLoadMoreSpecified(aids, more, reset)
    }
}

/**
 * First brush with custom load more: the cache holds only the specified aids; when it has none of
 * them they are fetched from the server with the same entry parameters.
 */
internal fun doRefreshCallback(
    enterAids: String?,
    vm: AosRecomendFeedViewModel,
    refresh: ListCallbackWithRefresh<FeedItemEntity>,
    aid: String?,
    enterHostgids: String?,
    gid: String?,
    enterHostlocalParams: String?,
    enterHostclientParams: String?,
    enterHostVideoSequence: String?,
    topAid: String?,
    beginTimeMillis: Long
): (List<Aweme>) -> Unit = { ret ->
    if (ret.isEmpty()) {
        vm.startServerRefreshSpecified(
            refresh,
            aid,
            enterAids,
            enterHostgids,
            gid,
            enterHostlocalParams,
            enterHostclientParams,
            enterHostVideoSequence
        )
    } else {
        AosEventReporter.reportRecommendFeedFirstBrushResult(
            true,
            vm.getRefreshPullType(),
            aid ?: "",
            topAid ?: "",
            SystemClock.elapsedRealtime() - beginTimeMillis,
            ret.size
        )
        vm.resetTopAids()
        vm.preformOnRefreshSuccess(ret, refresh)
    }
}

/** A refresh that enters a live room: once it answers, the pending room is consumed. */
internal fun doRefreshServerCallback(
    refresh: ListCallbackWithRefresh<FeedItemEntity>
) = object : ListCallbackWithRefresh<FeedItemEntity> {
    override fun onSuccess(data: List<FeedItemEntity>, hasForward: Boolean, hasMore: Boolean) {
        AoLogger.i(TAG, "live room refresh success, size: ${data.size}")
        refresh.onSuccess(data, hasForward, hasMore)
    }

    override fun onFail(e: Exception?, errorCode: Int) {
        AoLogger.w(TAG, "live room refresh fail, code: $errorCode")
        refresh.onFail(e, errorCode)
    }
}

internal fun startServerRefreshSpecifiedCallback(
    refresh: ListCallbackWithRefresh<FeedItemEntity>,
    vm: AosRecomendFeedViewModel
) = object : ListCallback<Aweme> {
    override fun onSuccess(data: List<Aweme>) {
        vm.resetTopAids()
        vm.preformOnRefreshSuccess(data, refresh)
    }

    override fun onFail(code: Int, e: Throwable?) {
        refresh.onFail(feedException(code, e), code)
    }
}

/** Server refresh of the teenager feed; reported like the first brush, without cache. */
internal fun startServerRefreshYoungCallback(
    refresh: ListCallbackWithRefresh<FeedItemEntity>,
    vm: AosRecomendFeedViewModel,
    aid: String?,
    beginTimeMillis: Long
): ListCallback<Aweme> = serverRefreshCallback(refresh, vm, aid, beginTimeMillis)

internal fun startServerRefreshCallback(
    refresh: ListCallbackWithRefresh<FeedItemEntity>,
    vm: AosRecomendFeedViewModel,
    aid: String?,
    beginTimeMillis: Long
): ListCallback<Aweme> = serverRefreshCallback(refresh, vm, aid, beginTimeMillis)

private fun serverRefreshCallback(
    refresh: ListCallbackWithRefresh<FeedItemEntity>,
    vm: AosRecomendFeedViewModel,
    aid: String?,
    beginTimeMillis: Long
) = object : ListCallback<Aweme> {
    // Read when the request starts: resetTopAids clears it before the answer is reported.
    private val liveRoomId = vm.waitToConsumeEnterLiveRoomId ?: ""

    override fun onSuccess(data: List<Aweme>) {
        AosEventReporter.reportRecommendFeedFirstBrushResult(
            false,
            vm.getRefreshPullType(),
            aid ?: "",
            liveRoomId,
            SystemClock.elapsedRealtime() - beginTimeMillis,
            data.size
        )
        vm.resetTopAids()
        vm.preformOnRefreshSuccess(data, refresh)
    }

    override fun onFail(code: Int, e: Throwable?) {
        refresh.onFail(feedException(code, e), code)
    }
}

/** Awemes of a host-named page; with reset the items after the current one are dropped first. */
internal fun doLoadMoreSpecifiedCallback(
    more: ListCallbackWithLoadMore<FeedItemEntity>,
    vm: AosRecomendFeedViewModel,
    reset: Boolean
) = object : ListCallback<Aweme> {
    override fun onSuccess(data: List<Aweme>) {
        vm.preloadVideos(data, false)
        if (reset) {
            vm.discardAfterCurrent()
        }
        more.onSuccess(data.map { FeedItemEntity(it) }, true)
    }

    override fun onFail(code: Int, e: Throwable?) {
        more.onFail(feedException(code, e))
    }
}

internal fun doLoadMoreYoungCallback(
    more: ListCallbackWithLoadMore<FeedItemEntity>,
    vm: AosRecomendFeedViewModel
): ListCallback<Aweme> = doLoadMoreCallback(more, vm)

/** Next page of the feed and the server's has_more; a page given without it has more unless empty. */
internal fun doLoadMoreCallback(
    more: ListCallbackWithLoadMore<FeedItemEntity>,
    vm: AosRecomendFeedViewModel
) = object : ListCallback<Aweme> {
    override fun onSuccess(data: List<Aweme>) = onSuccess(data, data.isNotEmpty())

    override fun onSuccess(data: List<Aweme>, hasMore: Boolean) {
        vm.preloadVideos(data, false)
        more.onSuccess(data.map { FeedItemEntity(it) }, hasMore)
    }

    override fun onFail(code: Int, e: Throwable?) {
        more.onFail(feedException(code, e))
    }
}

internal fun cpmCallback(): (AoCodeResult<Unit>) -> Unit = { result ->
    result.onFailure { AoLogger.w(TAG, "reportCpmForFeed fail, code: $it") }
}
