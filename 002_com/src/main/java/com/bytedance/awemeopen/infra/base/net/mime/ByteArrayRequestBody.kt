package com.bytedance.awemeopen.infra.base.net.mime

import com.bytedance.awemeopen.servicesapi.network.AoRequestBody
import java.io.OutputStream

/**
 * A body of raw bytes with the given media type; [fileName], when set, names the bytes as an
 * uploaded file.
 */
open class ByteArrayRequestBody(
    private val mediaType: String?,
    private val bytes: ByteArray,
    val fileName: String?
) : AoRequestBody() {
    override fun contentType(): String? = mediaType

    override fun contentLength(): Long = bytes.size.toLong()

    override fun writeTo(out: OutputStream) {
        out.write(bytes)
    }
}
