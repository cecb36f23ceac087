/*
 * Acts as the single entry point for preloading awemes: requested models go to an IO task, and one
 * consumer thread drains the shared producerConsumerQueue, with results held in
 * AosLRUAwemePreloadCachePool. interceptorChain holds the filters for models and is built around
 * that same queue and cache pool. The manager also gives direct cache access, a state lookup for
 * one aweme id, and clearing of the cache with optional re-preloading of its last entries.
 */
package com.bytedance.awemeopen.domain.feed.preload.aweme

import android.os.SystemClock
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.bytedance.awemeopen.domain.feed.preload.framework.IAosDataPreload
import com.bytedance.awemeopen.domain.feed.preload.framework.cachepool.AosCacheModel
import com.bytedance.awemeopen.domain.feed.preload.framework.filter.IAosFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.filter.InterceptorChain
import com.bytedance.awemeopen.domain.feed.preload.framework.filter.rules.AosAlreadyInQueueFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.filter.rules.AosAlreadyTouchMaxFailedRetryTimesFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.filter.rules.AosAlreadyValidateInCachedPoolFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.filter.rules.AosPreloadModelEmptyAidFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.filter.rules.AosPrivacyVideoFilter
import com.bytedance.awemeopen.domain.feed.preload.framework.printPreloadLog
import com.bytedance.awemeopen.domain.feed.preload.framework.queue.IProducerConsumerQueue
import com.bytedance.awemeopen.domain.feed.preload.framework.queue.ProducerConsumerQueue
import com.bytedance.awemeopen.domain.feed.preload.framework.settings.AosPreloadSettings
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

internal object AosAwemePreloadManager : IAosDataPreload {

    private val startThreadLock = ReentrantLock()
    /**
     * Volatile so that the unlocked first check in tryStartConsumer sees a thread published by
     * another caller.
     */
    @Volatile
    private var consumerThread: AosAwemeConsumerThread? = null

    //生产者-消费者缓存结构
    internal val producerConsumerQueue: IProducerConsumerQueue<AosAwemePreloadModel> = ProducerConsumerQueue()
    //拦截器链
    internal val interceptorChain = InterceptorChain(
        listOf<IAosFilter<AosAwemePreloadModel>>(
            AosPreloadModelEmptyAidFilter<AosAwemePreloadModel>(),
            AosAlreadyTouchMaxFailedRetryTimesFilter<AosAwemePreloadModel>(),
            AosAlreadyInQueueFilter<AosAwemePreloadModel>(producerConsumerQueue),
            AosPrivacyVideoFilter<AosAwemePreloadModel>(InterceptorChainPrivacyPredicate),
            AosAlreadyValidateInCachedPoolFilter<AosAwemePreloadModel>(AosLRUAwemePreloadCachePool)
        ), 0
    )

    override fun preload(vararg data: AosAwemePreloadModel, callback: PreloadAwemeCallback?) {
        preload(data.asList(), callback)
    }

    override fun preload(list: List<AosAwemePreloadModel>, callback: PreloadAwemeCallback?) {
        // The models are handed to the IO pool without waiting, so they may reach the queue after
        // the consumer has started.
        doPreload(list)
        //启动消费者
        tryStartConsumer(callback)
    }

    fun put(aweme: Aweme) {
        AosLRUAwemePreloadCachePool.put(
            aweme.aid, AosCacheModel(
                data = aweme,
                insertTimeStamp = SystemClock.elapsedRealtime()
            )
        )
    }

    operator fun get(awemeId: String): Aweme? {
        return AosLRUAwemePreloadCachePool[awemeId]?.data
    }

    fun getWithLRUSort(awemeId: String): Aweme? {
        return AosLRUAwemePreloadCachePool.getWithLRUSort(awemeId)?.data
    }

    //-2: 缓存过期
    //-1: 未缓存
    //-100: 缓存过滤的隐私视频
    //1: 缓存的aweme未过期
    fun getPreloadState(awemeId: String): Int {
        // The privacy pool is checked only when the aweme is not cached, so a cached entry reports
        // 1 or -2 even if its id was also filtered.
        val cache = AosLRUAwemePreloadCachePool[awemeId]
        return if (cache == null) {
            if (AosFilteredPrivacyAwemeCachePool.contains(awemeId)) -100 else -1
        } else if (cache.isValidate()) {
            1
        } else {
            -2
        }
    }

    private fun stopConsumer() {
        startThreadLock.withLock {
            consumerThread?.interrupt()
            consumerThread = null
            printPreloadLog("停止消费Queue中的数据")
        }
    }

    /**
     * The unlocked check skips the lock on the common path and is repeated under the lock. The
     * callback is bound only when a new thread is created, so callbacks passed while a consumer is
     * referenced are not used.
     */
    private fun tryStartConsumer(callback: PreloadAwemeCallback?) {
        if (consumerThread != null) return
        startThreadLock.withLock {
            // A thread already referenced is kept, so at most one consumer stays referenced.
            if (consumerThread != null) return
            // stopConsumer takes startThreadLock again, which works because a ReentrantLock lets
            // the thread that holds it lock it again.
            stopConsumer()
            consumerThread = AosAwemeConsumerThread(producerConsumerQueue, callback).apply {
                start()
            }
            printPreloadLog("开始消费Queue中的数据")
        }
    }

    fun clearCachePoolAndRePreloadLatestData() {
        val allData = AosLRUAwemePreloadCachePool.clearAll().toMutableList()
        val rePreloadModels = mutableListOf<AosAwemePreloadModel>()
        // Walks from the end of the cleared list and inserts each model at the front, so the
        // original order is kept: clearAll giving [a,b,c,d] with a limit of 2 yields [c,d]. The
        // limit is checked after adding, so at least one model is kept whenever the pool had data.
        while (allData.isNotEmpty()) {
            val last = allData.removeAt(allData.lastIndex)
            rePreloadModels.add(0, AosAwemePreloadModel(last.data.aid))
            if (rePreloadModels.size >= AosPreloadSettings.userLoginChangedMaxRePreloadCount) {
                break
            }
        }
        // Passes a null callback, so a consumer started by this call has no callback to report to.
        preload(rePreloadModels,null)
    }

    fun clearCachePoolData() {
        AosLRUAwemePreloadCachePool.clearAll()
    }

    private fun doPreload(preloadModels: List<AosAwemePreloadModel>) {
        AoPool.executeIO(DoPreloadTask(preloadModels))
    }

}
