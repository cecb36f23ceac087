package com.bytedance.awemeopen.servicesapi.network

import java.io.IOException
import java.io.InputStream

/**
 * Body of a response, read once from content. It is itself an InputStream and keeps count of the
 * bytes read, so the caller can tell when the body was read to its end.
 */
open class AoResponseBody(
    private val contentType: String?,
    private val contentLength: Long,
    private val content: InputStream
) : InputStream() {
    @Volatile
    private var closed = false

    @Volatile
    private var readFinished = false

    @Volatile
    private var readLength = 0L

    open fun contentType(): String? = contentType

    /**
     * -1 when the server did not give it.
     */
    open fun contentLength(): Long = contentLength

    override fun read(): Int {
        val b = content.read()
        if (b < 0) readFinished = true else readLength++
        return b
    }

    override fun read(b: ByteArray, off: Int, len: Int): Int {
        val n = content.read(b, off, len)
        if (n < 0) readFinished = true else readLength += n
        return n
    }

    /**
     * Reads the rest of the body and closes it.
     */
    open fun bytes(): ByteArray {
        try {
            return readBytes()
        } finally {
            close()
        }
    }

    /**
     * The rest of the body as text, in the charset of contentType (UTF-8 if none is named).
     */
    open fun stringBody(): String {
        val charset = contentType()?.split(';')
            ?.map { it.trim() }
            ?.firstOrNull { it.startsWith("charset=", true) }
            ?.substringAfter('=')
            ?.let { runCatching { charset(it.trim('"')) }.getOrNull() }
            ?: Charsets.UTF_8
        return String(bytes(), charset)
    }

    override fun close() {
        closed = true
        content.close()
    }

    /**
     * Closes without throwing; false when closing failed.
     */
    open fun safeClose(): Boolean {
        return try {
            close()
            true
        } catch (e: IOException) {
            false
        }
    }

    open fun isClosed(): Boolean = closed

    open fun readLength(): Long = readLength

    open fun isReadFinished(): Boolean = readFinished
}
