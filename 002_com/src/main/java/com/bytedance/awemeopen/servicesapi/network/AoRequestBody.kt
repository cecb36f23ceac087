package com.bytedance.awemeopen.servicesapi.network

import java.io.OutputStream

/**
 * Body of a request, written by the host's network stack when it sends the request.
 */
abstract class AoRequestBody {
    abstract fun contentType(): String?

    /**
     * -1 when not known before writing.
     */
    abstract fun contentLength(): Long

    abstract fun writeTo(out: OutputStream)
}
