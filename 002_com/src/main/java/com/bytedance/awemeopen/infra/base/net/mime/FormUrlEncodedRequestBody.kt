/*
 * Collects form fields in an ordered list and serialises them into a url-encoded UTF-8 body on
 * demand.
 */
package com.bytedance.awemeopen.infra.base.net.mime

import com.bytedance.awemeopen.servicesapi.network.AoRequestBody
import java.io.OutputStream
import java.net.URLEncoder

/** "application/x-www-form-urlencoded" fields, in the order they were added. */
class FormUrlEncodedRequestBody : AoRequestBody() {
    private val fields = ArrayList<Pair<String, String>>()

    private fun addField(name: String, value: String): FormUrlEncodedRequestBody {
        fields.add(name to value)
        return this
    }

    /**
     * Fields are appended, so calling this twice with the same key sends that key twice.
     */
    fun addFields(map: Map<String, String>): FormUrlEncodedRequestBody {
        map.forEach { (k, v) -> addField(k, v) }
        return this
    }

    /**
     * The body is rebuilt on every call, and URLEncoder turns spaces into '+', so ("a b", "c&d")
     * becomes "a+b=c%26d".
     */
    private fun encoded(): ByteArray = fields.joinToString("&") {
        URLEncoder.encode(it.first, "UTF-8") + "=" + URLEncoder.encode(it.second, "UTF-8")
    }.toByteArray(Charsets.UTF_8)

    override fun contentType(): String = "application/x-www-form-urlencoded; charset=utf-8"

    override fun contentLength(): Long = encoded().size.toLong()

    override fun writeTo(out: OutputStream) {
        out.write(encoded())
    }
}
