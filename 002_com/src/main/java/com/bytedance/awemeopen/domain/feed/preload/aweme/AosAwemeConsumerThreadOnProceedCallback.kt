/*
 * Handles the result of one aweme preload request made by a consumer thread. On success it keeps
 * only the returned awemes whose aid is in ids and caches them in the LRU preload pool, stamped
 * with the current elapsed time. It records privacy-filtered ids and works out which requested
 * models got neither a result nor a filter entry. It then notifies the consumer thread's callback,
 * hands those leftovers back to retryPreload, and reports counts, elapsed time and ids. On failure
 * every requested model is retried and reported with the HTTP return code.
 */
package com.bytedance.awemeopen.domain.feed.preload.aweme

import android.os.SystemClock
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.ContentSdkFilterItems
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.bytedance.awemeopen.domain.feed.preload.framework.cachepool.AosCacheModel
import com.bytedance.awemeopen.domain.feed.preload.framework.printPreloadLog

/**
 * startTime is subtracted from SystemClock.elapsedRealtime, so it must be a reading from that same
 * clock; ids limits which returned awemes are kept.
 */
internal class AosAwemeConsumerThreadOnProceedCallback(
    private val preloadModels: List<AosAwemePreloadModel>,
    private val consumerThread: AosAwemeConsumerThread,
    private val startTime: Long,
    private val ids: List<String>
) : PreloadAwemeCallback {

    override fun onSuccess(data: List<Aweme>, filterInfo: ContentSdkFilterItems?) {
        val validateAwemes: MutableList<Aweme> = mutableListOf()
        val restValidateAwemePreloadModels = mutableListOf<AosAwemePreloadModel>()
        // Starts as a copy of every requested model, and whatever is not removed below is retried.
        // Removal matches by equality with a model rebuilt from the aid: requested [a,b,c] with
        // data [a] and filtered [b] leaves [c].
        restValidateAwemePreloadModels.addAll(preloadModels)
        //收集请求过的视频, 并从待重试列表中移除
        data.forEach { aweme ->
            restValidateAwemePreloadModels.remove(AosAwemePreloadModel(aweme.aid))
            //只保留本次请求的视频, 倒序插入
            if (ids.contains(aweme.aid)) validateAwemes.add(0, aweme)
        }
        //添加过滤数据
        filterInfo?.items?.forEach {
            // Items without an itemId are neither removed from the retry list nor recorded in the
            // filtered pool.
            if (!it.itemId.isNullOrEmpty()) {
                //从待重试列表中移除已过滤的awemeId
                restValidateAwemePreloadModels.remove(AosAwemePreloadModel(it.itemId!!))
                //记录已过滤的awemeId
                AosFilteredPrivacyAwemeCachePool.add(awemeId = it.itemId!!)
            }
            printPreloadLog("消费者：${consumerThread.name}线程 隐私问题被过滤的视频${filterInfo?.items?.size}个，${filterInfo?.items}")
        }
        //取第一个视频的imprId
        val logPb = if (validateAwemes.isNotEmpty()) {
            validateAwemes[0].logPb
        } else {
            null
        }
        var imprId = logPb?.imprId ?: ""
        if (validateAwemes.isNotEmpty()) {
            validateAwemes.forEach { aweme ->
                AosLRUAwemePreloadCachePool.put(
                    aweme.aid,
                    AosCacheModel(
                        data = aweme,
                        insertTimeStamp = SystemClock.elapsedRealtime()
                    )
                )
            }
            printPreloadLog("消费者：${consumerThread.name}线程 数据预取成功${validateAwemes.size}个，将Aweme缓存进入CachePool")
        } else {
            printPreloadLog("消费者：${consumerThread.name}线程 接口调用成功，但是没有数据需要进入CachePool")
            imprId = ""
        }
        // The callback receives the kept awemes before the leftovers are re-queued and before the
        // report is sent.
        consumerThread.callback?.onSuccess(validateAwemes, filterInfo)
        consumerThread.retryPreload(restValidateAwemePreloadModels)
        consumerThread.reportPreloadDataInterfaceResult(
            requestCount = preloadModels.size,
            requestTime = SystemClock.elapsedRealtime() - startTime,
            errorCode = 0,
            successCount = validateAwemes.size,
            successIds = AosAwemeRequesterImpl.list2ids(validateAwemes.map { it.aid }),
            requestFilterVideoCount = filterInfo?.items?.size ?: 0,
            requestFilterVideoIds = if (filterInfo?.items.isNullOrEmpty().not()) {
                AosAwemeRequesterImpl.list2ids(filterInfo?.items!!.map { it.itemId ?: "" })
            } else "",
            imprId = imprId,
            retryCount = restValidateAwemePreloadModels.size,
            retryIds = AosAwemeRequesterImpl.list2ids(restValidateAwemePreloadModels.map { it.id() })
        )
    }

    override fun onFail(exception: Exception, httpReturnCode: Int) {
        consumerThread.retryPreload(preloadModels)
        consumerThread.callback?.onFail(exception, httpReturnCode)
        consumerThread.reportPreloadDataInterfaceResult(
            requestCount = preloadModels.size,
            requestTime = SystemClock.elapsedRealtime() - startTime,
            errorCode = httpReturnCode,
            successCount = 0,
            successIds = "",
            requestFilterVideoCount = 0,
            requestFilterVideoIds = "",
            imprId = "",
            retryCount = preloadModels.size,
            retryIds = AosAwemeRequesterImpl.list2ids(preloadModels.map { it.id() })
        )
    }

}
