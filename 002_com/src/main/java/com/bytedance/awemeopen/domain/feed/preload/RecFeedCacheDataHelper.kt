/*
 * Builds the list of videos shown when the recommended feed opens. The entry videos come from the
 * LRU preload cache or from a network request, and feed-list cache items follow them when
 * feed-list preloading allows it. packageCacheData chooses the path. With no ids, or a
 * privacy-filtered entry id and no cacheAids, it skips the entry lookup; with a valid cached model
 * it assembles on the caller's thread; otherwise it assembles on an IO thread.
 * innerPackageFirstBrushData merges both parts and hands the result to the callback on the UI
 * thread, and each consumption is reported as an event.
 */
package com.bytedance.awemeopen.domain.feed.preload

import android.os.SystemClock
import android.text.TextUtils

import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.preload.AosConsumeCacheFeedListReason
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosAwemePreloadManager
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosAwemeRequesterImpl
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosFilteredPrivacyAwemeCachePool
import com.bytedance.awemeopen.domain.feed.preload.aweme.AosLRUAwemePreloadCachePool
import com.bytedance.awemeopen.domain.feed.preload.feedlist.AosFeedListPreloadManager
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.task.AoPool

object RecFeedCacheDataHelper {
    /**
     * One shared requester, used by packageEnterAwemeInfo when no cached entry video is found.
     */
    private val dataRequester = AosAwemeRequesterImpl(false)

    /**
     * Only a non-blank value other than "default" counts as a spec-content scene, so null, "" and
     * "default" all return false and still allow feed-list items to be appended.
     */
    private fun isSpecContentScene(specContent: String?): Boolean {
        return !specContent.isNullOrBlank() && specContent != "default"
    }

    fun packageCacheData(
        enterAid: String?,
        cacheAids: String?,
        otherAids: String?,
        enterSecAid: String?,
        enterFrom: String?,
        enterExtra: String?,
        orderAids: String?,
        specContent: String?,
        cacheStragy: AosPreloadCacheStragy = AosPreloadCacheStragy.DEFAULT_STRAGY,
        callBack: (List<Aweme>) -> Unit,
    ) {
        val callBackWrap: (List<Aweme>) -> Unit = { callBack.invoke(it) }
        // With all four ids empty there is nothing to look up, so packageEnterAwemeInfo returns an
        // empty list and the result holds only feed-list items, if any.
        if ((enterAid.isNullOrEmpty() && enterSecAid.isNullOrEmpty() && cacheAids.isNullOrEmpty() && otherAids.isNullOrEmpty())) {
            // 首刷时，enterAid为空也需要请求缓存流兜底数据，即便没有cacheAids
            // 此时enterAid本身为空，转为请求缓存流
            innerPackageFirstBrushData(
                enterAid,
                specContent = specContent,
                cacheStragy = cacheStragy,
                callBack = callBackWrap,
            )
            return
        }

        // cacheAids为空，而enterAid本身有隐私风险
        // 此场景命中需要把排重aids置空，让缓存流兜底
        if (cacheAids.isNullOrEmpty() &&
            !enterAid.isNullOrEmpty() &&
            AosFilteredPrivacyAwemeCachePool.contains(enterAid)
        ) {
            // Passing "" and leaving every other id null makes packageEnterAwemeInfo see no
            // enterAid or enterSecAid and return nothing. The privacy-filtered video is therefore
            // never loaded, and the feed list alone fills the page.
            innerPackageFirstBrushData(
                "",
                specContent = specContent,
                cacheStragy = cacheStragy,
                callBack = callBackWrap,
            )
            return
        }

        // 首刷且有缓存命中
        val model = AosLRUAwemePreloadCachePool.get(enterAid)
        // A valid cached model means no network request is needed, so the assembly runs
        // synchronously on the caller's thread.
        if (model?.isValidate() == true) {
            innerPackageFirstBrushData(
                enterAid,
                cacheAids,
                otherAids,
                enterSecAid,
                enterFrom,
                enterExtra,
                orderAids,
                specContent,
                cacheStragy,
                callBackWrap,
            )
            return
        }

        // 首刷，且没有缓存命中，或缓存无效
        AoPool.executeIO {
            innerPackageFirstBrushData(
                enterAid,
                cacheAids,
                otherAids,
                enterSecAid,
                enterFrom,
                enterExtra,
                orderAids,
                specContent,
                cacheStragy,
                callBackWrap,
            )
        }
    }

    private fun innerPackageFirstBrushData(
        enterAid: String?,
        cacheAids: String? = null,
        otherAids: String? = null,
        enterSecAid: String? = null,
        enterFrom: String? = null,
        enterExtra: String? = null,
        orderAids: String? = null,
        specContent: String? = null,
        cacheStragy: AosPreloadCacheStragy = AosPreloadCacheStragy.DEFAULT_STRAGY,
        callBack: (List<Aweme>) -> Unit,
    ) {
        // The final order is entry videos first, then feed-list cache items.
        var finalList: MutableList<Aweme> = mutableListOf()
        // 排重的处理最终返回进入首个有效视频
        // 没有有效视频，则请求一次缓存流的数据；否则就预加载缓存流数据，并直接回调进入视频
        val enterAwemeList = packageEnterAwemeInfo(
            enterAid, cacheAids, otherAids, enterSecAid, enterFrom, enterExtra, orderAids, specContent, cacheStragy,
        )
        finalList.addAll(enterAwemeList)

        // 信息流缓存处理逻辑开启，且当前场景未使用兜底的话，再进行信息流缓存插入
        val feedListPreloadConfig = AosFeedListPreloadManager.getFeedListPreloadConfig()
        if (feedListPreloadConfig.enablePreload() && !isSpecContentScene(specContent)) {
            // Only DEFAULT_STRAGY appends feed-list data, and only when preloading is enabled and
            // the scene is not spec-content.
            if (cacheStragy == AosPreloadCacheStragy.DEFAULT_STRAGY) {
                val feedListAwemeList = packageFeedListData()
                finalList.addAll(feedListAwemeList)
            }
        }

        // The callback is posted to the UI thread when called from the IO path and invoked
        // directly when already on main.
        if (!AoPool.isOnMain()) {
            AoPool.runOnUIThread { callBack.invoke(finalList) }
        } else {
            callBack.invoke(finalList)
        }
    }

    private fun packageFeedListData(): List<Aweme> {
        // 处理信息流缓存数据
        val feedListCacheAwemeList = AosFeedListPreloadManager.consumeCacheData(AosConsumeCacheFeedListReason.RECOMMEND_PAGE_CONSUME)
        // An empty consume is still reported, as useCache 0 with count 0. Otherwise the count and
        // the comma-joined ids are sent.
        if (feedListCacheAwemeList.isEmpty()) {
            reportFirstFeedListConsume(false, 0, "")
        } else {
            reportFirstFeedListConsume(
                true,
                feedListCacheAwemeList.size,
                cacheAids = AosAwemeRequesterImpl.awemeList2ids(feedListCacheAwemeList),
            )
        }
        return feedListCacheAwemeList
    }

    private fun packageEnterAwemeInfo(
        enterAid: String?,
        cacheAids: String?,
        otherAids: String?,
        enterSecAid: String?,
        enterFrom: String?,
        enterExtra: String?,
        orderAids: String?,
        specContent: String?,
        cacheStragy: AosPreloadCacheStragy = AosPreloadCacheStragy.DEFAULT_STRAGY,
    ): List<Aweme> {
        // 以enterAid作为预加载及缓存的最终key，如果enterAid无效，则用enterSecAid作为key
        val key = if (!enterAid.isNullOrEmpty()) {
            enterAid
        } else if (!enterSecAid.isNullOrEmpty()) {
            enterSecAid
        } else {
            null
        }

        val finalList = mutableListOf<Aweme>()

        // Step1: 给定需要进入的视频的aid，取出缓存视频，必给（请求预加载接口的数据视频则跳过）
        if (enterAid.isNullOrEmpty() && enterSecAid.isNullOrEmpty()) {
            return finalList.toList()
        }

        val enterTime = SystemClock.elapsedRealtime()
        val preloadDatas = mutableListOf<AosAwemePreloadModel>()

        // Each comma-separated id in cacheAids and then otherAids is looked up. Valid hits are
        // appended in that order, and expired entries are collected into preloadDatas.
        cacheAids?.split(",")?.forEach {
            findCacheData(it, finalList, preloadDatas)
        }

        otherAids?.split(",")?.forEach {
            findCacheData(it, finalList, preloadDatas)
        }

        // 如果都没有获取到，则根据key从缓存中获取数据
        if (finalList.isEmpty()) {
            findCacheData(key, finalList, preloadDatas)
        }

        // Expired entries were already removed from the pool by findCacheData, so they are queued
        // here for a fresh preload.
        if (preloadDatas.size > 0) {
            // 缓存失效的key重新预加载
            AosAwemePreloadManager.preload(preloadDatas)
        }

        // Step2: 进入的视频从缓存获取，直接进入
        if (finalList.size > 0) {
            // 按照orderAids的顺序重排缓存中获取到的视频
            val finalFinalList = mutableListOf<Aweme>()

            // This reorders hits by their position in orderAids. Example: finalList [a,b] with
            // orderAids "b,a,c". Index 0 inserts b, giving [b]; index 1 inserts a at position 1,
            // giving [b,a]; c has no match. An index beyond the current size appends instead.
            orderAids?.splitToSequence(",")?.withIndex()?.forEach { keyData ->
                finalList.forEach { awemeData ->
                    if (awemeData.aid?.isNotEmpty() == true && TextUtils.equals(
                            awemeData.aid,
                            keyData.value,
                        )
                    ) {
                        if (keyData.index > finalFinalList.size) {
                            finalFinalList.add(awemeData)
                        } else {
                            finalFinalList.add(keyData.index, awemeData)
                        }
                    }
                }
            }

            // The reordered list replaces finalList only if at least one id matched. When it does,
            // videos absent from orderAids are dropped.
            if (finalFinalList.isNotEmpty()) {
                finalList.clear()
                finalList.addAll(finalFinalList)
            }

            // A cache hit is reported with the elapsed milliseconds since enterTime.
            if (enterAid != null) {
                reportPreloadDataConsume(enterAid, true, SystemClock.elapsedRealtime() - enterTime, 0)
            }
        } else {
            // 只需要缓存流进入对应aid视频，不需要请求兜底的场景
            if (cacheStragy == AosPreloadCacheStragy.ONLY_NEED_SPECIFIED_AIDS_IN_CACHE) {
                return finalList.toList()
            }

            // 表示缓存数据不存在或者过期，需要请求接口并进视频
            val floatExtra: MutableMap<String, String?> = mutableMapOf()
            // enterExtra is passed under the chosen key, and a null key adds no entry.
            if (!TextUtils.isEmpty(key)) {
                floatExtra[key!!] = enterExtra
            }
            // Null ids are sent as "". Items from onSuccess reach the returned list only if the
            // callback runs before the toList at the end of this method.
            dataRequester.request(
                mutableListOf(enterAid ?: ""),
                cacheAids,
                otherAids,
                mutableListOf(enterSecAid ?: ""),
                enterFrom,
                floatExtra,
                orderAids,
                specContent,
                "host_preload",
                object : PreloadAwemeCallback {
                    override fun onSuccess(awemeList: List<Aweme>) {
                        finalList.addAll(awemeList)
                        if (enterAid != null) {
                            reportPreloadDataConsume(enterAid, false, SystemClock.elapsedRealtime() - enterTime, 0)
                        }
                    }

                    // A failure is reported the same way as a miss that succeeded, and no items
                    // are added.
                    override fun onFail(errorCode: Int, errorMsg: String?) {
                        if (enterAid != null) {
                            reportPreloadDataConsume(enterAid, false, SystemClock.elapsedRealtime() - enterTime, 0)
                        }
                    }
                },
            )
        }
        return finalList.toList()
    }

    private fun findCacheData(
        key: String?,
        finalList: MutableList<Aweme>,
        preloadDatas: MutableList<AosAwemePreloadModel>,
    ) {
        // getWithLRUSort is used here, unlike the plain get in packageCacheData. A null key finds
        // nothing.
        val data = if (key != null) AosLRUAwemePreloadCachePool.getWithLRUSort(key) else null
        if (data != null) {
            // Only valid entries contribute their Aweme. An expired entry becomes a preload
            // request keyed by the same id and is removed, so later lookups miss it.
            if (data.isValidate()) {
                finalList.add(data.data)
            } else {
                // 失效缓存封装预加载参数，用于请求缓存池兜底数据
                preloadDatas.add(AosAwemePreloadModel(key!!))
                AosLRUAwemePreloadCachePool.remove(key)
            }
        }
    }

    fun reportFirstFeedListConsume(
        useCache: Boolean,
        cacheCount: Int,
        cacheAids: String,
    ) {
        // Records whether the recommend page consumed feed-list cache, with 1 or 0 for the flag.
        AoEvent.builder("ao_first_feed_list_consume")
            .kv("useCache", if (useCache) 1 else 0)
            .kv("cacheCount", cacheCount)
            .kv("cacheAids", cacheAids)
            .build()
            .flush()
    }

    fun reportPreloadDataConsume(
        enterAid: String,
        hitCache: Boolean,
        enterAidFetchDuration: Long,
        missReasonType: Int,
    ) {
        // Every call in this object passes missReasonType 0. hitCache is 1 only for the
        // cached-entry path.
        AoEvent.builder("ao_preload_data_consume")
            .kv("enterAid", enterAid)
            .kv("hitCache", if (hitCache) 1 else 0)
            .kv("enterAidFetchDuration", enterAidFetchDuration)
            .kv("missReasonType", missReasonType)
            .build()
            .flush()
    }
}
