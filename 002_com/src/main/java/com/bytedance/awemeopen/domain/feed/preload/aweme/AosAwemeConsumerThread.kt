/*
 * A preload consumer thread loops taking up to batchSize models from the shared queue and requests
 * their awemes through its own requester. Each batch goes to a callback object together with this
 * thread, the start time and the ids. Retries go back through AosAwemePreloadManager.preload with
 * the retry count raised, and the outcome of a request is sent as one event. The loop ends when
 * the thread is interrupted or a take is interrupted.
 */
package com.bytedance.awemeopen.domain.feed.preload.aweme

import android.os.SystemClock
import com.bytedance.awemeopen.domain.base.template.PreloadAwemeCallback
import com.bytedance.awemeopen.domain.feed.preload.framework.AosAwemePreloadModel
import com.bytedance.awemeopen.domain.feed.preload.framework.printPreloadLog
import com.bytedance.awemeopen.domain.feed.preload.framework.queue.IProducerConsumerQueue
import com.bytedance.awemeopen.domain.feed.preload.framework.settings.AosPreloadSettings
import com.bytedance.awemeopen.infra.base.event.AoEvent

/**
 * Takes batches of models from the queue and requests their awemes, until interrupted.
 */
internal class AosAwemeConsumerThread(
    private val queue: IProducerConsumerQueue<AosAwemePreloadModel>,
    val callback: PreloadAwemeCallback?,
) : Thread("AosAwemeConsumer") {
    /**
     * One requester for this thread, reused for every batch.
     */
    private val requester = AosAwemeRequesterImpl(true)

    override fun run() {
        while (!isInterrupted) {
            // An InterruptedException while waiting ends the run, since throwing it clears the
            // interrupt flag and the loop check would miss it.
            val batch = try {
                queue.takeBatch(AosPreloadSettings.batchSize)
            } catch (e: InterruptedException) {
                return
            }
            // Models without an id are left out of the request, but the callback still gets the
            // whole batch.
            val ids = batch.mapNotNull { it.id() }
            printPreloadLog("消费者：${name}线程 请求${ids.size}个视频 $ids")
            // The elapsedRealtime read here is handed to the callback as the start of this
            // request.
            requester.request(
                awemeIds = ids,
                callback = AosAwemeConsumerThreadOnProceedCallback(batch, this, SystemClock.elapsedRealtime(), ids)
            )
        }
    }

    /** Puts the models back into the queue with one more retry counted. */
    fun retryPreload(models: List<AosAwemePreloadModel>) {
        // Each model counts one more retry before it is sent back through the manager's preload,
        // with no callback.
        models.forEach { it.setRetryTimes(it.getRetryTimes() + 1) }
        AosAwemePreloadManager.preload(models, null)
    }

    fun reportPreloadDataInterfaceResult(
        requestCount: Int,
        requestTime: Long,
        errorCode: Int,
        successCount: Int,
        successIds: String,
        requestFilterVideoCount: Int,
        requestFilterVideoIds: String,
        imprId: String,
        retryCount: Int,
        retryIds: String,
    ) {
        // Sends all the figures as one ao_preload_data_interface_result event and flushes it at
        // once.
        AoEvent.builder("ao_preload_data_interface_result")
            .kv("request_count", requestCount)
            .kv("request_time", requestTime)
            .kv("error_code", errorCode)
            .kv("success_count", successCount)
            .kv("success_ids", successIds)
            .kv("request_filter_video_count", requestFilterVideoCount)
            .kv("request_filter_video_ids", requestFilterVideoIds)
            .kv("impr_id", imprId)
            .kv("retry_count", retryCount)
            .kv("retry_ids", retryIds)
            .build()
            .flush()
    }
}
