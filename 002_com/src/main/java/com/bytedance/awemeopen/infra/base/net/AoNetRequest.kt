/*
 * Describes one outgoing HTTP request as an immutable value that only its Builder can create.
 * Callers give the url and source to the Builder constructor, pick GET or POST, merge in headers
 * and flags, then call build(). build() snapshots every Builder field into the request.
 * requestLibType is fixed to the host library whatever the Builder holds.
 */
package com.bytedance.awemeopen.infra.base.net

import com.bytedance.awemeopen.servicesapi.network.AoRequestBody
import org.json.JSONObject

/**
 * An HTTP request as the SDK describes it; BdpHostCallWrapper turns it into a host request.
 * Timeouts are in milliseconds, 0 meaning the host default.
 */
class AoNetRequest private constructor(builder: Builder) {
    val url: String = builder.url
    val from: AoFromSource = builder.fromSource
    val method: String = builder.method
    val requestBody: AoRequestBody? = builder.requestBody
    /**
     * Headers are copied at build time, so later changes to the Builder do not reach a built
     * request, and insertion order is kept.
     */
    val headers: Map<String, String> = LinkedHashMap(builder.headers)
    val connectTimeOut: Long = builder.connectTimeOut
    val readTimeOut: Long = builder.readTimeOut
    val writeTimeOut: Long = builder.writeTimeOut
    val addHostCommonParams: Boolean = builder.addHostCommonParams
    val addHostSecurityParams: Boolean = builder.addHostSecurityParams
    val addHostMd5Stub: Boolean = builder.addHostMd5Stub
    val addCommonParams: Boolean = builder.addCommonParams
    val responseStreaming: Boolean = builder.responseStreaming
    val reportMonitor: Boolean = builder.reportMonitor
    val requestLibType: String = REQUEST_LIB_HOST
    val extraInfo: JSONObject? = builder.extraInfo

    override fun toString(): String = "AoNetRequest(method=$method, url=$url, from=$from)"

    class Builder(internal val url: String, internal val fromSource: AoFromSource) {
        /**
         * Defaults are GET with no body, host security params and monitor reporting on, every
         * other flag off, and all timeouts 0.
         */
        internal var method = "GET"
        internal var requestBody: AoRequestBody? = null
        internal val headers = LinkedHashMap<String, String>()
        internal var connectTimeOut = 0L
        internal var readTimeOut = 0L
        internal var writeTimeOut = 0L
        internal var addHostCommonParams = false
        internal var addHostSecurityParams = true
        internal var addHostMd5Stub = false
        internal var addCommonParams = false
        internal var responseStreaming = false
        internal var reportMonitor = true
        internal var extraInfo: JSONObject? = null

        /**
         * get() and post() set method and body together, so the last one called wins, and get()
         * drops any body an earlier post() set.
         */
        fun get() = apply {
            method = "GET"
            requestBody = null
        }

        fun post(body: AoRequestBody) = apply {
            method = "POST"
            requestBody = body
        }

        /**
         * Headers are merged into those already set, and a repeated name keeps the newest value.
         */
        fun setHeaders(headers: Map<String, String>) = apply { this.headers.putAll(headers) }

        fun addHostCommonParams(add: Boolean) = apply { addHostCommonParams = add }

        fun addCommonParams(add: Boolean) = apply { addCommonParams = add }

        fun responseStreaming(streaming: Boolean) = apply { responseStreaming = streaming }

        fun connectTimeOut(millis: Long) = apply { connectTimeOut = millis }

        fun readTimeOut(millis: Long) = apply { readTimeOut = millis }

        fun writeTimeOut(millis: Long) = apply { writeTimeOut = millis }

        fun build() = AoNetRequest(this)
    }

    companion object {
        /** Requests are sent by the host's network library. */
        const val REQUEST_LIB_HOST = "host"
    }
}
