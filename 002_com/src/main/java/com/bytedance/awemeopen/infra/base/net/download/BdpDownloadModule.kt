/*
 * Runs downloads as streamed GETs built on AoRequestModule.newCall, either on the IO pool with a
 * callback or on the caller's thread. Every download takes an id from one counter. running maps
 * ids to live calls, and pending marks queued ids that have not started. Both maps are updated
 * under the running lock, so cancel either flags a download that has not started or cancels its
 * call. Ids from execute are not returned, so only queued downloads can be cancelled.
 */
package com.bytedance.awemeopen.infra.base.net.download

import android.content.Context
import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.AoRequestHelper
import com.bytedance.awemeopen.infra.base.net.IAoNetCall
import com.bytedance.awemeopen.infra.base.net.request.AoRequestModule
import com.bytedance.awemeopen.infra.base.task.AoPool
import java.io.File
import java.io.InterruptedIOException
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Downloads through the host network service into a temporary file next to the target, which
 * replaces the target only once complete.
 */
object BdpDownloadModule {
    private val nextId = AtomicInteger()
    private val running = ConcurrentHashMap<Int, IAoNetCall>()
    private val pending = ConcurrentHashMap<Int, Boolean>()

    fun queue(context: Context, request: AoDownloadRequest, callback: AoDownloadCallback): Int {
        val id = nextId.incrementAndGet()
        // Marking the id before submitting lets download see a cancel that arrives before the task
        // starts.
        pending[id] = false
        AoPool.executeIO {
            callback.onDownloadFinish(download(context, request, id))
        }
        return id
    }

    fun execute(context: Context, request: AoDownloadRequest): AoDownloadResponse =
        download(context, request, nextId.incrementAndGet())

    fun cancel(requestId: Int) {
        synchronized(running) {
            if (pending.containsKey(requestId)) pending[requestId] = true
            running.remove(requestId)?.cancel()
        }
    }

    private fun download(context: Context, request: AoDownloadRequest, id: Int): AoDownloadResponse {
        val call = AoRequestModule.newCall(
            context,
            AoNetRequest.Builder(request.url, request.fromSource)
                .setHeaders(request.headers)
                .responseStreaming(true)
                .get()
                .build()
        )
        val cancelled = synchronized(running) {
            running[id] = call
            pending.remove(id) == true
        }
        return try {
            // A download cancelled before it started ends here as an InterruptedIOException, which
            // is reported as CODE_CANCELED (-105).
            if (cancelled) throw InterruptedIOException("download $id cancelled")
            val response = call.execute()
            val body = response.body
            if (!response.isSuccessful || body == null) {
                AoDownloadResponse(response.code, response.message, null, response.throwable)
            } else {
                val target = request.targetFile
                target.parentFile?.mkdirs()
                val temp = File(target.path + ".tmp")
                // The whole body is read into memory before it is written.
                temp.writeBytes(body.bytes())
                // The old target is removed before the rename so the rename never has to overwrite
                // it, and a failed rename ends as CODE_UNKNOWN (-100).
                if (target.exists()) target.delete()
                if (!temp.renameTo(target)) throw IllegalStateException("cannot move download to $target")
                AoDownloadResponse(response.code, response.message, target, null)
            }
        } catch (e: Throwable) {
            AoDownloadResponse(AoRequestHelper.buildNativeErrorCode(e), e.message, null, e)
        } finally {
            running.remove(id)
        }
    }
}
