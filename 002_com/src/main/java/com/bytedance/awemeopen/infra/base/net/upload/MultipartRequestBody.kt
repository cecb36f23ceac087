/*
 * Writes the text fields, then the file part header, the file bytes and a closing boundary as one
 * multipart/form-data stream.
 */
package com.bytedance.awemeopen.infra.base.net.upload

import com.bytedance.awemeopen.servicesapi.network.AoRequestBody
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.UUID

/** The multipart/form-data body of an AoUploadRequest. */
internal class MultipartRequestBody(private val request: AoUploadRequest) : AoRequestBody() {
    /**
     * A random UUID without dashes gives each body its own boundary: "AoBoundary" followed by 32
     * hex digits.
     */
    private val boundary = "AoBoundary" + UUID.randomUUID().toString().replace("-", "")

    /**
     * Built once and reused, so contentLength and writeTo see the same bytes.
     */
    private val head: ByteArray by lazy {
        val sb = StringBuilder()
        request.formFields.forEach { (name, value) ->
            sb.append("--").append(boundary).append("\r\n")
                .append("Content-Disposition: form-data; name=\"").append(name).append("\"\r\n\r\n")
                .append(value).append("\r\n")
        }
        sb.append("--").append(boundary).append("\r\n")
            .append("Content-Disposition: form-data; name=\"").append(request.fileField)
            .append("\"; filename=\"").append(request.file.name).append("\"\r\n")
            .append("Content-Type: ").append(request.fileMimeType).append("\r\n\r\n")
        sb.toString().toByteArray(Charsets.UTF_8)
    }

    /**
     * The leading CRLF ends the file content before the final boundary.
     */
    private val tail: ByteArray by lazy { "\r\n--$boundary--\r\n".toByteArray(Charsets.UTF_8) }

    override fun contentType(): String = "multipart/form-data; boundary=$boundary"

    /**
     * The file length is read here and the file is streamed later, so the file must not change in
     * between or the declared length will not match.
     */
    override fun contentLength(): Long = head.size + request.file.length() + tail.size

    override fun writeTo(out: OutputStream) {
        out.write(head)
        request.file.inputStream().use { it.copyTo(out) }
        out.write(tail)
    }
}
