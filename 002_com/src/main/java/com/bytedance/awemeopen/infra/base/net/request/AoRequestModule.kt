/*
 * Creates host-backed calls and runs queued ones on the IO pool. Each queued call stays in running
 * under its id from queue until it finishes, so cancel can reach it.
 */
package com.bytedance.awemeopen.infra.base.net.request

import android.content.Context
import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.AoNetResponse
import com.bytedance.awemeopen.infra.base.net.AoRequestHelper
import com.bytedance.awemeopen.infra.base.net.IAoNetCall
import com.bytedance.awemeopen.infra.base.net.wrapper.BdpHostCallWrapper
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Runs requests through the host network service. Queued requests get an id that [cancel] takes.
 */
object AoRequestModule {
    private val nextId = AtomicInteger()
    private val running = ConcurrentHashMap<Int, IAoNetCall>()

    fun newCall(context: Context, request: AoNetRequest): IAoNetCall = BdpHostCallWrapper(context, request)

    fun queue(context: Context, request: AoNetRequest, callback: AoRequestCallback): Int {
        val id = nextId.incrementAndGet()
        val call = newCall(context, request)
        // The call is registered before submission, so cancel works even before the task starts.
        running[id] = call
        AoPool.executeIO {
            val response = try {
                call.execute()
            } catch (e: Throwable) {
                // A throwing execute becomes a response with a negative code from AoRequestHelper,
                // so the callback is reached on failure too.
                AoNetResponse(
                    AoRequestHelper.buildNativeErrorCode(e), e.message, request.url, null, null, e,
                    request.requestLibType, null, request.extraInfo
                )
            } finally {
                // The id is released before the callback runs, so a cancel made during the
                // callback finds nothing.
                running.remove(id)
            }
            callback.onRequestFinish(response)
        }
        return id
    }

    fun cancel(requestId: Int) {
        running.remove(requestId)?.cancel()
    }
}
