/*
 * Turns an AoUploadRequest into a multipart POST and hands it to AoRequestModule, so queued upload
 * ids are AoRequestModule ids and cancel simply passes them on.
 */
package com.bytedance.awemeopen.infra.base.net.upload

import android.content.Context
import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.AoNetResponse
import com.bytedance.awemeopen.infra.base.net.request.AoRequestModule

/** Sends uploads as multipart POSTs through AoRequestModule. */
object AoUploadModule {
    private fun toRequest(request: AoUploadRequest): AoNetRequest =
        AoNetRequest.Builder(request.url, request.fromSource)
            .post(MultipartRequestBody(request))
            .setHeaders(request.headers)
            .build()

    fun queue(context: Context, request: AoUploadRequest, callback: AoUploadCallback): Int =
        AoRequestModule.queue(context, toRequest(request)) { callback.onUploadFinish(it) }

    /**
     * Unlike queue, a throwing execute is not turned into a response, and the exception reaches
     * the caller.
     */
    fun execute(context: Context, request: AoUploadRequest): AoNetResponse =
        AoRequestModule.newCall(context, toRequest(request)).execute()

    fun cancel(requestId: Int) {
        AoRequestModule.cancel(requestId)
    }
}
