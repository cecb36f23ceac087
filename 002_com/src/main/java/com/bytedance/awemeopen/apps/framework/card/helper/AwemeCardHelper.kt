/*
 * Resolves short video ids into cached simple card models and hands out batches of random videos
 * for cards, keeping the results tied to a caller-supplied unique id. Models built from full video
 * objects go into an LRU cache keyed by id, and each unique id maps to the ids it was last given,
 * so repeat requests are served again from these caches. Targeted lookups take cache hits first,
 * fetch the misses over the network, and retry the still-missing ids once. Random requests first
 * replay the ids saved for the unique id, then draw from landscape or portrait pools of
 * pre-fetched videos, and only then ask the recommendation service, which always requests at least
 * four. Every path answers through a list or object callback, and a short first pass triggers one
 * follow-up pass run with checkNextTime false.
 */
package com.bytedance.awemeopen.apps.framework.card.helper

import android.util.LruCache
import com.bytedance.awemeopen.apps.framework.card.model.AosSimpleAwemeModel
import com.bytedance.awemeopen.apps.framework.utils.AosPreloadHelper
import com.bytedance.awemeopen.appservice.AoServiceManager
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.common.service.feed.recommend.FeedParams
import com.bytedance.awemeopen.common.service.feed.recommend.IRecFeedService
import com.bytedance.awemeopen.domain.base.template.ListCallback
import com.bytedance.awemeopen.domain.base.template.ObjectCallback
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.export.api.preload.AosExportPreloadModel
import com.bytedance.awemeopen.infra.base.context.AoContext
import com.bytedance.awemeopen.infra.base.log.AoLogger
import java.util.Collections

object AwemeCardHelper {

    /**
     * Lower bound on the size of a recommendation request; when a card needs fewer videos, the
     * surplus refills the waiting pools.
     */
    private const val RANDOM_MIN_FETCH_COUNT = 4

    /**
     * Android LruCache sized by entry count by default, so this holds up to 10240 models before
     * the least recently used are evicted.
     */
    private val awemeId2SimpleInfoLruCache = LruCache<String, AosSimpleAwemeModel>(10240)
    /**
     * Unique id to the ordered ids last served for it; entries are overwritten but never removed
     * in this object.
     */
    private val uniqueId2AwemeIdMap = HashMap<String, List<String>>()

    /**
     * Landscape videos fetched beyond what a request needed, consumed front-first by later random
     * requests of the landscape type.
     */
    internal val waitToConsumeLandScapeVideo: MutableList<Aweme> =
        Collections.synchronizedList(ArrayList<Aweme>())
    /**
     * Same pool for every non-landscape fetch type; it is filled from recommendation results that
     * exceed the count asked for.
     */
    internal val waitToConsumePortraitVideo: MutableList<Aweme> =
        Collections.synchronizedList(ArrayList<Aweme>())


    private val recFeedService = AoServiceManager.get(IRecFeedService::class.java)

    /**
     * Plain LRU read; a hit also marks the entry as recently used, delaying its eviction.
     */
    private fun getAwemeModelWithAwemeId(awemeId: String): AosSimpleAwemeModel? {
        val cache = awemeId2SimpleInfoLruCache.get(awemeId)
        AoLogger.i(
            "VideoCard",
            "invoke getAwemeModelWithAwemeId() awemeId:$awemeId"
        )
        if (cache == null) {
            AoLogger.i("VideoCard", "cache is null")
        } else {
            AoLogger.i("VideoCard", "cache is not null")
        }
        return cache
    }

    private fun putAwemeModelWithAwemeId(awemeId: String, aosSimpleAwemeModel: AosSimpleAwemeModel) {
        AoLogger.i(
            "VideoCard",
            "invoke putAwemeModelWithAwemeId() awemeId:$awemeId videoTitle:${aosSimpleAwemeModel.videoTitle}"
        )
        awemeId2SimpleInfoLruCache.put(awemeId, aosSimpleAwemeModel)
    }

    /**
     * Returns the stored list even when empty; callers treat null and empty alike.
     */
    private fun getAwemeIdWithUniqueId(uniqueId: String): List<String>? {
        val cacheAids = uniqueId2AwemeIdMap.get(uniqueId)
        AoLogger.i("VideoCard", "invoke getAwemeIdWithUniqueId() uniqueId:$uniqueId")
        if (cacheAids.isNullOrEmpty()) {
            AoLogger.i("VideoCard", "cacheAids is null")
        } else {
            AoLogger.i("VideoCard", "cacheAids is not null,$cacheAids")
        }
        return cacheAids
    }

    fun putAwemeIdWithUniqueId(uniqueId: String, awemeIds: List<String>) {
        AoLogger.i(
            "VideoCard",
            "invoke putAwemeIdWithUniqueId() uniqueId:$uniqueId awemeIds:$awemeIds"
        )
        uniqueId2AwemeIdMap[uniqueId] = awemeIds
    }

    /**
     * True only when a non-empty id list is stored, so a request that stored an empty list still
     * counts as not successful.
     */
    fun hasRequestSuccessByUniqueId(uniqueId: String): Boolean {
        val isHas = !uniqueId2AwemeIdMap[uniqueId].isNullOrEmpty()
        AoLogger.i(
            "VideoCard",
            "invoke hasRequestSuccessByUniqueId() uniqueId:${uniqueId} result:${isHas}"
        )
        return isHas
    }

    /**
     * Succeeds if at least one of the ids is cached, not all of them; an empty list gives false.
     */
    fun hasRequestSuccessByAwemeId(awemeIds: List<String>): Boolean {
        val has = awemeIds.any {
            awemeId2SimpleInfoLruCache.get(it) != null
        }
        AoLogger.i(
            "VideoCard",
            "invoke hasRequestSuccessByAwemeId() awemeIds:${awemeIds} result:${has}"
        )
        return has
    }

    /**
     * Single-id form: delegates to the list form and returns the first model, or null when the id
     * could not be resolved.
     */
    fun fetchTargetSimpleAweme(
        awemeId: String,
        callback: ObjectCallback<AosSimpleAwemeModel>
    ) {
        AoLogger.i("VideoCard", "invoke fetchTargetSimpleAweme() awemeId:${awemeId}")
        fetchTargetSimpleAweme(
            listOf(awemeId),
            object : ListCallback<AosSimpleAwemeModel> {
                override fun onSuccess(t: List<AosSimpleAwemeModel>?) {
                    callback.onSuccess(t?.firstOrNull())
                }

                override fun onFail(i: Int, e: Throwable?) {
                    callback.onFail(i, e)
                }

            })
    }

    /**
     * Public entry point; always starts with the retry enabled.
     */
    fun fetchTargetSimpleAweme(
        awemeIds: List<String>,
        callback: ListCallback<AosSimpleAwemeModel>
    ) {
        innerFetchTargetSimpleAweme(awemeIds, callback, true)
    }

    /**
     * Gathers models keyed by id in resultMap from the cache and the network, then reports them in
     * the order of awemeIds through wrapCallback; with checkNextTime true, a failure triggers one
     * retry for the ids still missing.
     */
    private fun innerFetchTargetSimpleAweme(
        awemeIds: List<String>,
        callback: ListCallback<AosSimpleAwemeModel>,
        checkNextTime: Boolean
    ) {
        AoLogger.i("VideoCard", "invoke innerFetchTargetSimpleAweme() awemeIds:${awemeIds}")
        //过滤掉缓存中找到的awemeId和aosSimpleAwemeModel
        val notFindInCacheAwemeIds = mutableListOf<String>()
        val resultMap = HashMap<String, AosSimpleAwemeModel>()
        awemeIds.forEach {
            val findCache = getAwemeModelWithAwemeId(it)
            if (findCache != null) {
                // Cache hits are still sent to the preloader so their playback data is warmed just
                // as for freshly fetched videos.
                AosPreloadHelper.preload(arrayOf(AosExportPreloadModel(findCache.aid, null, null, null, 0)))
                resultMap[findCache.aid] = findCache
            } else {
                notFindInCacheAwemeIds.add(it)
            }
        }
        AoLogger.i("VideoCard", "innerFetchTargetSimpleAweme() findFromCache, resultMap:${resultMap.keys}")
        val wrapCallback = object {
            // Reorders by the requested ids and silently skips any id that was not resolved, so
            // the list can be shorter than awemeIds; a repeated id appears once per repeat.
            fun onSuccess() {
                val sortResult = mutableListOf<AosSimpleAwemeModel>()
                awemeIds.forEach {
                    if (resultMap.containsKey(it)) {
                        sortResult.add(resultMap[it]!!)
                    }
                }
                callback.onSuccess(sortResult)
            }

            fun onFail(i: Int, e: Throwable?) {
                // The retry asks only for ids absent from resultMap and passes false so it cannot
                // retry again.
                if (checkNextTime) {
                    val repairTargetAweme = mutableListOf<String>()
                    awemeIds.forEach {
                        if (!resultMap.containsKey(it)) {
                            repairTargetAweme.add(it)
                        }
                    }
                    AoLogger.i(
                        "VideoCard",
                        "innerFetchTargetSimpleAweme() will try again,aids:$repairTargetAweme"
                    )
                    innerFetchTargetSimpleAweme(
                        repairTargetAweme,
                        object : ListCallback<AosSimpleAwemeModel> {
                            // Models from the retry are merged into the first pass's resultMap
                            // before reordering.
                            override fun onSuccess(t: MutableList<AosSimpleAwemeModel>?) {
                                t?.forEach {
                                    resultMap[it.aid] = it
                                }
                                val sortResult = mutableListOf<AosSimpleAwemeModel>()
                                awemeIds.forEach {
                                    if (resultMap.containsKey(it)) {
                                        sortResult.add(resultMap[it]!!)
                                    }
                                }
                                // Unlike the first pass, the retry reports failure unless every
                                // requested id was resolved. For example, asking for a, b and c
                                // with c still missing gives two models, which is fewer than
                                // three, so onFail(-1, null).
                                if (sortResult.size < awemeIds.size) {
                                    callback.onFail(-1, null)
                                } else {
                                    callback.onSuccess(sortResult)
                                }
                            }

                            override fun onFail(i: Int, e: Throwable?) {
                                AoLogger.i(
                                    "VideoCard",
                                    "innerFetchTargetSimpleAweme() check again fail"
                                )
                                callback.onFail(i, e)
                            }
                        },
                        false
                    )
                } else {
                    AoLogger.i(
                        "VideoCard",
                        "innerFetchTargetSimpleAweme() check again fail"
                    )
                    callback.onFail(i, e)
                }
            }
        }
        // When every id was a cache hit, no network call is made and the callback fires
        // synchronously.
        if (notFindInCacheAwemeIds.size == 0) {
            AoLogger.i("VideoCard", "innerFetchTargetSimpleAweme() all aids find in cache!")
            wrapCallback.onSuccess()
        } else {
            AoLogger.i(
                "VideoCard",
                "innerFetchTargetSimpleAweme() $notFindInCacheAwemeIds not find in cache,net request"
            )
            AosPreloadHelper.fetchAweme(notFindInCacheAwemeIds,
                object : PreloadAwemeCallback {
                    // Each fetched video is converted, cached in the LRU and preloader, and
                    // recorded by its own aid, so ids missing from the result stay absent from
                    // resultMap.
                    override fun onAwemeResult(result: List<Aweme>) {
                        result.forEach {
                            resultMap[it.aid] = toSimpleAwmeAndCache(it)
                        }
                    }

                    // The fetch reports invalid ids here; this routes into the failure path,
                    // which, on the first pass, retries the unresolved ids.
                    override fun onFalseAidResult(desc: String) {
                        wrapCallback.onFail(-1, null)
                    }

                    // Reports whatever resultMap holds when the fetch finishes, in requested
                    // order.
                    override fun onFinish() {
                        wrapCallback.onSuccess()
                    }
                })
        }
    }

    /**
     * Single-video form of the random fetch: asks for one and returns the first model, or null on
     * an empty list.
     */
    fun fetchRandomSimpleAweme(
        fetchType: VideoCardFetchType,
        uniqueId: String,
        callback: ObjectCallback<AosSimpleAwemeModel>
    ) {
        AoLogger.i("VideoCard", "invoke fetchRandomSimpleAweme() fetchType:${fetchType} uniqueId:${uniqueId}")
        fetchRandomSimpleAweme(fetchType, uniqueId, 1, object : ListCallback<AosSimpleAwemeModel> {
            override fun onSuccess(t: List<AosSimpleAwemeModel>?) {
                callback.onSuccess(t?.firstOrNull())
            }

            override fun onFail(i: Int, e: Throwable?) {
                callback.onFail(i, e)
            }

        })
    }

    fun fetchRandomSimpleAweme(
        fetchType: VideoCardFetchType,
        uniqueId: String,
        fetchCount: Int,
        callback: ListCallback<AosSimpleAwemeModel>
    ) {
        innerFetchRandomSimpleAweme(fetchType, uniqueId, fetchCount, callback, true)
    }

    /**
     * Fills a card with fetchCount random videos for uniqueId; with checkNextTime true it may
     * replay that id's stored ids and, if short, issues one top-up request with checkNextTime
     * false.
     */
    private fun innerFetchRandomSimpleAweme(
        fetchType: VideoCardFetchType,
        uniqueId: String,
        fetchCount: Int,
        callback: ListCallback<AosSimpleAwemeModel>,
        checkNextTime: Boolean
    ) {
        AoLogger.i(
            "VideoCard",
            "invoke innerFetchRandomSimpleAweme() fetchType:${fetchType} uniqueId:${uniqueId} fetchCount:${fetchCount}"
        )
        val wrapCallback = object : ListCallback<AosSimpleAwemeModel> {
            // A null list counts as empty, so it also triggers the top-up or the failure below.
            override fun onSuccess(list: List<AosSimpleAwemeModel>?) {
                val resultList = list?.toMutableList() ?: mutableListOf()
                if (resultList.size < fetchCount) {
                    if (checkNextTime) {
                        // The top-up asks only for the shortfall and passes false, so it skips the
                        // stored ids and draws from the pools or the network. For example, a need
                        // of 3 with 1 found asks for 2 more.
                        innerFetchRandomSimpleAweme(
                            fetchType,
                            uniqueId,
                            fetchCount - resultList.size,
                            object : ListCallback<AosSimpleAwemeModel> {
                                override fun onSuccess(list2: MutableList<AosSimpleAwemeModel>?) {
                                    list2?.let { resultList.addAll(it) }
                                    // The mapping is rewritten with the combined list so a later
                                    // request for this unique id replays all of them.
                                    putAwemeIdWithUniqueId(uniqueId, resultList.map { it.aid })
                                    callback.onSuccess(resultList)
                                }

                                override fun onFail(i: Int, e: Throwable?) {
                                    AoLogger.i(
                                        "VideoCard",
                                        "innerFetchRandomSimpleAweme() check again fail"
                                    )
                                    // A failed top-up still returns the partial list if anything
                                    // was found; only a completely empty result is reported as
                                    // failure.
                                    if (resultList.isEmpty()) {
                                        callback.onFail(i, e)
                                    } else {
                                        putAwemeIdWithUniqueId(uniqueId, resultList.map { it.aid })
                                        callback.onSuccess(resultList)
                                    }
                                }

                            },
                            false
                        )
                    } else {
                        AoLogger.i("VideoCard", "innerFetchRandomSimpleAweme() check again fail")
                        // On the top-up pass a shortfall fails with -1, which the outer pass above
                        // turns into a partial success when it already holds videos.
                        callback.onFail(-1, null)
                    }
                } else {
                    callback.onSuccess(resultList)
                }
            }

            override fun onFail(i: Int, e: Throwable?) {
                callback.onFail(i, e)
            }
        }
        val cacheAids = getAwemeIdWithUniqueId(uniqueId)
        // Stored ids are replayed only on the first pass; a top-up must bring new videos rather
        // than the same ones again.
        if (checkNextTime && !cacheAids.isNullOrEmpty()) {
            fetchTargetSimpleAweme(cacheAids,
                object : ListCallback<AosSimpleAwemeModel> {
                    override fun onSuccess(list: MutableList<AosSimpleAwemeModel>?) {
                        wrapCallback.onSuccess(list)
                    }

                    override fun onFail(i: Int, e: Throwable?) {
                        wrapCallback.onFail(i, e)
                    }

                })
        } else {
            //1. 先从缓存获取appointCount个数据
            if (fetchType == VideoCardFetchType.LANDSCAPE_VIDEO
                && waitToConsumeLandScapeVideo.size >= fetchCount
            ) {
                AoLogger.i(
                    "VideoCard",
                    "innerFetchRandomSimpleAweme() find from waitToConsumeMiddleVideo,success"
                )
                // subList is a view over the pool, so clearing it below removes exactly the
                // consumed videos from the shared list. For example, a pool of 6 with fetchCount 2
                // leaves 4.
                val find = waitToConsumeLandScapeVideo.subList(0, fetchCount)
                putAwemeIdWithUniqueId(uniqueId, find.map {
                    it.aid
                })
                val result = find.map {
                    toSimpleAwmeAndCache(it)
                }.toMutableList()
                // Clearing after the mapping and conversion keeps the taken videos readable until
                // their models are built.
                find.clear()
                wrapCallback.onSuccess(result)
            } else if (fetchType != VideoCardFetchType.LANDSCAPE_VIDEO
                && waitToConsumePortraitVideo.size >= fetchCount
            ) {
                AoLogger.i(
                    "VideoCard",
                    "innerFetchRandomSimpleAweme() find from waitToConsumeSmallVideo,success"
                )
                // Any fetch type other than landscape uses the portrait pool, so all non-landscape
                // types share it.
                val find = waitToConsumePortraitVideo.subList(0, fetchCount)
                putAwemeIdWithUniqueId(uniqueId, find.map { it.aid })
                val result = find.map {
                    toSimpleAwmeAndCache(it)
                }.toMutableList()
                find.clear()
                wrapCallback.onSuccess(result)
            } else {
                //2. 缓存获取不到，就请求外加至少也要多请求4个补充到缓存中
                val optFetchCount = if (fetchCount <= RANDOM_MIN_FETCH_COUNT) {
                    RANDOM_MIN_FETCH_COUNT
                } else {
                    fetchCount
                }
                AoLogger.i(
                    "VideoCard",
                    "innerFetchRandomSimpleAweme() fetchCount:$fetchCount optFetchCount:$optFetchCount"
                )
                recFeedService.getRecExternalCard(
                    AoContext.application,
                    FeedParams().apply {
                        count = optFetchCount
                        // The content scene string is chosen from the fetch type, landscape
                        // getting one value and every other type the other.
                        aoContentScene =
                            if (fetchType == VideoCardFetchType.LANDSCAPE_VIDEO) "common_scene-1" else "common_scene-2"
                    },
                    object : ListCallback<Aweme> {
                        override fun onSuccess(list: MutableList<Aweme>?) {
                            val awemes = list ?: mutableListOf()
                            // The service may return fewer than fetchCount; the short result then
                            // goes through the top-up logic in wrapCallback.
                            val find = awemes.take(fetchCount)
                            // An empty response stores an empty list, which
                            // hasRequestSuccessByUniqueId reports as not successful.
                            putAwemeIdWithUniqueId(uniqueId, find.map { it.aid })
                            val result = find.map {
                                toSimpleAwmeAndCache(it)
                            }.toMutableList()
                            // the extra fetched videos are kept for later cards
                            val rest = awemes.drop(fetchCount)
                            // Extra videos go to the pool matching the requested orientation, in
                            // service order, appended after any already waiting.
                            if (fetchType == VideoCardFetchType.LANDSCAPE_VIDEO) {
                                waitToConsumeLandScapeVideo.addAll(rest)
                            } else {
                                waitToConsumePortraitVideo.addAll(rest)
                            }
                            wrapCallback.onSuccess(result)
                        }

                        override fun onFail(i: Int, e: Throwable?) {
                            wrapCallback.onFail(i, e)
                        }
                    }
                )
            }
        }
    }

    /**
     * Builds a simple model from a full video, using empty or zero defaults for missing nested
     * data, then stores it both in the LRU cache and in the preload helper; every path that
     * converts a video therefore also caches it.
     */
    fun toSimpleAwmeAndCache(aweme: Aweme) =
        AosSimpleAwemeModel().apply {
            this.aweme = aweme
            this.aid = aweme.aid
            this.imprId = aweme.logPb?.imprId ?: ""
            this.videoTitle = aweme.desc
            this.videoDuration = aweme.duration
            this.authorName = aweme.author?.nickname
            this.commentCount = aweme.statistics?.commentCount ?: 0
            this.praiseCount = aweme.statistics?.diggCount ?: 0
            this.publishTime = aweme.createTime
            this.urlList = aweme.video?.originCover?.urlList ?: mutableListOf()
            // Caching here means later targeted lookups by this id skip the network.
            putAwemeModelWithAwemeId(aweme.aid, this)
            AosPreloadHelper.put(aweme)
        }
}
