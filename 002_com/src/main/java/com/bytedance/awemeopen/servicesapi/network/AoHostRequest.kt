package com.bytedance.awemeopen.servicesapi.network

/**
 * A request handed to the host's network stack. Timeouts are in ms, 0 for the host default.
 */
class AoHostRequest(
    val url: String,
    val method: String,
    val responseStreaming: Boolean,
    val addHostCommonParams: Boolean,
    val addHostMd5Stub: Boolean,
    val headers: AoNetHeaders,
    val requestBody: AoRequestBody?,
    val connectTimeOut: Long,
    val readTimeOut: Long,
    val writeTimeOut: Long
) {
    override fun toString(): String = "AoHostRequest(method=$method, url=$url)"
}
