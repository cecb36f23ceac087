/*
 * Loads recommended awemes for a C2 card feed in batches of 12, wraps each as a FeedItemEntity,
 * and inserts host ad placeholders at regular spacing when ads are enabled. The total is capped at
 * maxCount. Refreshes collect batches in firstRefreshList and reload until enough items arrive,
 * then deliver once and reset. Load-more results are trimmed to the capacity left in the current
 * list. initPageConfig must run before pageConfig is read, because the config is lateinit.
 */
package com.bytedance.awemeopen.apps.framework.c2feed

import com.bytedance.awemeopen.apps.framework.AosExtConfig
import com.bytedance.awemeopen.apps.framework.card.helper.AwemeCardHelper
import com.bytedance.awemeopen.apps.framework.feed.model.FeedItemEntity
import com.bytedance.awemeopen.apps.framework.feed.pages.recommend.helper.FeedDrawAd
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.FeedRecyclerListViewModel
import com.bytedance.awemeopen.apps.framework.framework.recyclerview.ListCallbackWithLoadMore
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.domain.base.template.ListCallback
import com.bytedance.awemeopen.export.api.c2.C2CardConfig
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.settings.AoSettings

class AosC2ViewModel : FeedRecyclerListViewModel() {
    private lateinit var c2CardConfig: C2CardConfig

    private var retryTime = 0
    companion object {
        private const val TAG = "AosC2ViewModel"
    }
    /**
     * These ad settings are read once, on first use. The coerceAtLeast(1) on perFeedCount keeps
     * the division in insertHostAddIfNeed from ever dividing by zero.
     */
    private val enableC2Ad: Boolean by lazy {
        AoSettings.getSettings("ao_c2_ad_config")?.optBoolean("enable", true) ?: true
    }
    private val perFeedCount: Int by lazy {
        (AoSettings.getSettings("ao_c2_ad_config")?.optInt("per_feed_count", 2) ?: 2).coerceAtLeast(1)
    }
    private val perHostAdCountToInsert: Int by lazy {
        (AoSettings.getSettings("ao_c2_ad_config")?.optInt("per_host_ad_count", 1) ?: 1).coerceAtLeast(1)
    }
    private val initialMinCount: Int by lazy {
        (AoSettings.getSettings("ao_c2_ad_config")?.optInt("initial_min_count", 6) ?: 6).coerceAtLeast(1)
    }
    private val recFeedService = AoServiceManager.get(IRecFeedService::class.java)

    /**
     * Stays Int.MAX_VALUE unless initPageConfig receives a positive max count.
     */
    var maxCount = Int.MAX_VALUE
    private val firstRefreshList = mutableListOf<FeedItemEntity>()
    fun initPageConfig(c2CardConfig: C2CardConfig) {
        this.c2CardConfig = c2CardConfig
        if (c2CardConfig.getMaxCount() > 0) {
            maxCount = c2CardConfig.getMaxCount()
        }
    }

    val pageConfig: C2CardConfig
        get() = c2CardConfig

    /**
     * Returns six empty placeholder items.
     */
    override fun getMockList(): List<FeedItemEntity> {
        val mockList = mutableListOf<FeedItemEntity>()
        repeat(6) {
            mockList.add(FeedItemEntity(Aweme().apply {
                isEmpty = true
            }))
        }
        return mockList
    }

    override fun sceneId(): String {
        return "c2"
    }

    override fun loadData(
        refresh: Boolean,
        callback: ListCallbackWithLoadMore<FeedItemEntity>
    ) {
        doLoadMore(callback, refresh)
    }

    private fun doLoadMore(more: ListCallbackWithLoadMore<FeedItemEntity>, refresh: Boolean) {
        recFeedService.getRecExternalCard(
            AoContext.getApplication(),
            FeedParams().apply {
                count = 12
            },
            object : ListCallback<Aweme> {
                override fun onFail(e: Exception) {
                    if (refresh) retryIfNeed(more, null)
                    else more.onFail(e)
                }

                // An empty batch is handled like a failure. On refresh it goes to retryIfNeed; on
                // load-more it fails the callback.
                override fun onSuccess(list: List<Aweme>) {
                    if (list.isNotEmpty()) {
                        // toSimpleAwmeAndCache is called only for its side effect; the original
                        // aweme objects are kept.
                        val aweme = list.map { aweme ->
                            AwemeCardHelper.toSimpleAwmeAndCache(aweme)
                            aweme
                        }.toList()
                        var filterList = aweme.map { FeedItemEntity(it) }.toList()
                        filterList = insertHostAddIfNeed(filterList, refresh)
                        // On load-more, the cap is the capacity left in the list, and that count
                        // includes ad entities. For example, with maxCount 20 and 15 shown,
                        // listCount is 5. A batch of 12 plus ads is trimmed to 5, and hasMore is
                        // false.
                        val maxCount2 = if(refresh) maxCount else maxCount - (getDataList().value?.data?.size ?: 0)
                        val listCount = maxCount2.coerceAtLeast(0)
                        val finallyList = filterList.subList(0, filterList.size.coerceAtMost(listCount))
                        if (refresh) {
                            retryIfNeed(more, finallyList)
                        } else {
                            val hasMore = finallyList.size < listCount
                            more.onSuccess(finallyList, hasMore)
                        }
                    } else {
                        if (refresh) {
                            retryIfNeed(more, null)
                        } else {
                            more.onFail(Exception("empty data!"))
                        }
                    }
                }
            }
        )
    }

    // Collects refresh results and reloads (up to a few times) until enough items are gathered
    private fun retryIfNeed(more: ListCallbackWithLoadMore<FeedItemEntity>, list: List<FeedItemEntity>?) {
        if (!list.isNullOrEmpty()) firstRefreshList.addAll(list)
        // retryTime goes 0→1→2→3 before the check fails, so one refresh makes at most four
        // requests. The target is the smaller of initialMinCount and maxCount.
        if (firstRefreshList.size < kotlin.math.min(initialMinCount, maxCount) && retryTime <= 2) {
            retryTime++
            doLoadMore(more,true)
        } else {
            if (firstRefreshList.isNotEmpty()) {
                // The accumulated list is cut to maxCount. hasMore is true only while the
                // untrimmed total stays below maxCount.
                more.onSuccess(firstRefreshList.subList(0,kotlin.math.min(firstRefreshList.size, maxCount)),firstRefreshList.size < maxCount)
            } else {
                more.onFail(Exception("refresh empty data!"))
            }
            // Clearing here is required. Otherwise the next refresh would start from stale items
            // and a spent retry budget.
            firstRefreshList.clear()
            retryTime = 0
        }
    }

    private fun enableAdInDraw() : Boolean {
        return AosExtConfig.getHostAdConfig().getHostAdInC2Config().getEnable() && enableC2Ad
    }

    fun insertHostAddIfNeed(data: List<FeedItemEntity>, refresh: Boolean) : List<FeedItemEntity>{
        if (!enableAdInDraw()) return data.toList()
        // This is the position just after the last ad already placed. On refresh, indexOfLast
        // returns -1 when no ad exists, which gives 0. On load-more with no list yet, it falls
        // back to 1.
        val removeAdIndex = if (refresh) {
            firstRefreshList.indexOfLast { it.aweme.isEmpty  && it.feedDrawAd != null } + 1
        } else {
            getDataList().value?.data?.indexOfLast { it.aweme.isEmpty && it.feedDrawAd != null }?.plus(1) ?: 1
        }
        // number of feed items after the last inserted ad
        val lastAddCount = (if (refresh) (firstRefreshList.size) else (getDataList().value?.data?.size ?: 0)) - removeAdIndex
        // This continues the ad spacing across batches. With perFeedCount 2 on a fresh refresh,
        // lastAddCount is 0, so the first ad goes at index 2. For 12 items, ads land at 2, 4, 6,
        // 8, 10 and 12.
        var firstAddIndex = perFeedCount - lastAddCount
        if (firstAddIndex < 0) firstAddIndex = 0
        val base = firstAddIndex
        // The batch is too short to reach the next ad slot, so it is returned without ads.
        if (base > data.size) {
            return data.toList()
        }
        val addIndexList = mutableListOf<Int>()
        addIndexList.add(base)
        if (data.size - base < perFeedCount) {
            //skip
        } else {
            // The last index can equal data.size, which appends the ad at the end. For base 0 and
            // 12 items, the indices are 0, 2, …, 12.
            val allAddCount = (data.size - base) / perFeedCount
            for(i in 1..allAddCount) {
                addIndexList.add(base + i * perFeedCount)
            }
        }
        // insert from the back so earlier insertions don't shift later positions
        addIndexList.sortDescending()
        val result: MutableList<FeedItemEntity> = data.toMutableList()
        addIndexList.forEach { index ->
            for (i in 1..perHostAdCountToInsert) {
                // A slot gets no ad when the host returns null. Each ad is stored as an empty
                // aweme paired with a FeedDrawAd. That pairing is how the index search above
                // recognises ads.
                val ad = AosExtConfig.getHostAdConfig().createHostAdInC2()
                if (ad != null) {
                    val entity = FeedItemEntity(
                        Aweme().apply {
                            isEmpty = true
                        },
                        FeedDrawAd(null, ad)
                    )
                    result.add(index, entity)
                }
            }
        }
        return result
    }

    /**
     * Forwards the counts to the recommendation service and only logs whether the call succeeded
     * or failed.
     */
    fun reportCpmForFeed(showCount:Int, hostShowCount:Int, minPrice:Int){
        AoServiceManager.get(IRecFeedService::class.java).reportCpmForFeed(showCount, hostShowCount, minPrice) { result ->
            result.onSuccess { _ ->
                AoLogger.e(TAG, "reportCpmForFeed onSuccess")
            }
            result.onFailure {_ ->
                AoLogger.e(TAG, "reportCpmForFeed onFailure")
            }
        }
    }
}
