/*
 * Collects and uncollects videos, and answers whether a video is collected and how many collects
 * it has. collect and cancelCollect both go through send, which logs in via LoginRunner and calls
 * CollectRepo. On success, send updates the aid-keyed state and count, then notifies the listeners
 * and then the callback on the main thread. Reads check these maps first and fall back to the
 * aweme's own values.
 */
package com.bytedance.awemeopen.appserviceimpl.collect

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.util.LoginRunner
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.feed.CollectActionType
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.collect.CollectStatusListener
import com.bytedance.awemeopen.common.service.collect.ICollectService
import com.bytedance.awemeopen.domain.collect.CollectRepo
import com.bytedance.awemeopen.domain.collect.list.CollectListCallback
import com.bytedance.awemeopen.domain.collect.list.CollectListParams
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.support.AoCodeResult
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Collect state and count: what the user did in this process (kept by aid) wins over the aweme's
 * own values. A failed login or request is reported with code -1 or the server's code.
 */
class CollectService : ICollectService {
    /**
     * Neither map is cleared by this class, so an aid keeps its recorded state for the lifetime of
     * the service.
     */
    private val collectedMap = ConcurrentHashMap<String, Boolean>()
    private val countMap = ConcurrentHashMap<String, Long>()
    private val listeners = CopyOnWriteArrayList<CollectStatusListener>()

    override fun isCollected(context: Context, aweme: Aweme): Boolean = collectedMap[aweme.aid] ?: aweme.isCollected

    /**
     * A missing statistics object counts as 0.
     */
    override fun calculateCollectCount(context: Context, aweme: Aweme): Long =
        countMap[aweme.aid] ?: aweme.statistics?.collectCount ?: 0L

    override fun collect(
        context: Context,
        aweme: Aweme,
        actionType: CollectActionType,
        loginConfig: LoginConfig,
        callback: (AoCodeResult<String>) -> Unit
    ) = send(context, aweme, actionType, loginConfig, callback, true)

    override fun cancelCollect(
        context: Context,
        aweme: Aweme,
        actionType: CollectActionType,
        loginConfig: LoginConfig,
        callback: (AoCodeResult<String>) -> Unit
    ) = send(context, aweme, actionType, loginConfig, callback, false)

    private fun send(
        context: Context,
        aweme: Aweme,
        actionType: CollectActionType,
        loginConfig: LoginConfig,
        callback: (AoCodeResult<String>) -> Unit,
        collect: Boolean,
    ) {
        val aid = aweme.aid
        // Every failure path reports through here, so failures reach the callback on the main
        // thread.
        val fail: (Int) -> Unit = { code -> AoPool.runOnUIThread { callback(AoCodeResult.failure(code)) } }
        // The first and third LoginRunner hooks report code -1. The second hook, which DiggService
        // gives to onAutoLogin, does nothing here. The trailing block sends the request.
        LoginRunner.run(context, loginConfig, { fail(-1) }, {}, { fail(-1) }) {
            CollectRepo.collect(aid, actionType, collect).then(
                success = {
                    if (isCollected(context, aweme) != collect) {
                        // The count moves only when the state really changes, and the check reads
                        // the state before collectedMap is updated. For example, a count of 5
                        // while not collected becomes 6 after collect, and a second collect leaves
                        // it at 6. The result never drops below 0.
                        val count = calculateCollectCount(context, aweme) + if (collect) 1 else -1
                        countMap[aid] = count.coerceAtLeast(0L)
                    }
                    collectedMap[aid] = collect
                    AoPool.runOnUIThread {
                        // Listeners hear of the change before the caller's callback runs.
                        listeners.forEach { it.onChange(aid, collect) }
                        callback(AoCodeResult.success(aid))
                    }
                },
                fail = { _, code -> fail(code) }
            )
        }
    }

    override fun getCollectList(context: Context, params: CollectListParams, callback: CollectListCallback) {
        AoPool.executeIO {
            // A failure with no exception message is passed on as "code=" followed by the code.
            CollectRepo.getCollectList(params.userOpenId, params.cursor, params.count).then(
                success = { result -> AoPool.runOnUIThread { callback.onSuccess(result) } },
                fail = { e, code -> AoPool.runOnUIThread { callback.onFail(e?.message ?: "code=$code") } }
            )
        }
    }

    override fun addCollectStatusListener(listener: CollectStatusListener) {
        // A listener that is already in the list is not added again.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeCollectStatusListener(listener: CollectStatusListener) {
        listeners.remove(listener)
    }
}
