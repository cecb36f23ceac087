package com.bytedance.awemeopen.infra.base.net

import com.bytedance.awemeopen.servicesapi.network.AoNetHeaders
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.AoResponseBody
import org.json.JSONObject

/**
 * Result of an AoNetRequest. A negative [code] is a client-side error (see AoRequestHelper) and
 * then [throwable] tells why.
 */
class AoNetResponse(
    val code: Int,
    val message: String?,
    val url: String,
    val headers: AoNetHeaders?,
    val body: AoResponseBody?,
    val throwable: Throwable?,
    val requestLibType: String,
    val metric: AoNetworkMetric?,
    val extraInfo: JSONObject?
) {
    val isSuccessful: Boolean get() = throwable == null && code in 200..299

    /** The whole body as text, or null without a body. */
    fun stringBody(): String? = body?.stringBody()

    /** First value of the header [name], or null when absent. */
    fun getHeaderString(name: String): String? = headers?.getHeader(name)?.firstOrNull()

    override fun toString(): String = "AoNetResponse(code=$code, message=$message, url=$url)"
}
