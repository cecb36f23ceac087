/*
 * Adapts the SDK's host request and response types to OkHttp. newCall builds an OkHttpNetCall,
 * which derives a client from one shared, lazily built base client, adds a MetricListener and any
 * positive per-request timeouts, and converts the request with toOkHttpRequest. execute runs the
 * call synchronously and copies status, headers and body into an AoHostResponse, or turns any
 * throwable into a response with code -1. The listener fills the call's AoNetworkMetric, which
 * collectMetric returns.
 */
package com.bytedance.awemeopen.infra.plugs.okhttp

import com.bytedance.awemeopen.servicesapi.network.AoHostRequest
import com.bytedance.awemeopen.servicesapi.network.AoHostResponse
import com.bytedance.awemeopen.servicesapi.network.AoNetHeaders
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.AoNetworkService
import com.bytedance.awemeopen.servicesapi.network.AoRequestBody
import com.bytedance.awemeopen.servicesapi.network.AoResponseBody
import com.bytedance.awemeopen.servicesapi.network.IAoHostNetCall
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okio.BufferedSink
import java.io.IOException
import java.net.InetAddress
import java.util.concurrent.TimeUnit

/**
 * The network service on OkHttp: every AoNet request ends here.
 */
class AoNetworkServiceOkHttpImpl : AoNetworkService {

    override fun newCall(request: AoHostRequest): IAoHostNetCall = OkHttpNetCall(request)

    private class OkHttpNetCall(private val request: AoHostRequest) : IAoHostNetCall {
        private val metric = AoNetworkMetric()
        private val call: Call

        init {
            // newBuilder derives a client from the shared one, so per-call listener and timeouts
            // don't change the base client.
            val builder = baseClient.newBuilder().eventListener(MetricListener(metric))
            // Timeouts of 0 or below keep the base client's 15 seconds.
            if (request.connectTimeOut > 0) builder.connectTimeout(request.connectTimeOut, TimeUnit.MILLISECONDS)
            if (request.readTimeOut > 0) builder.readTimeout(request.readTimeOut, TimeUnit.MILLISECONDS)
            if (request.writeTimeOut > 0) builder.writeTimeout(request.writeTimeOut, TimeUnit.MILLISECONDS)
            // Converting here means a malformed url or method-body mismatch throws from newCall,
            // not from execute.
            call = builder.build().newCall(toOkHttpRequest(request))
        }

        override fun execute(): AoHostResponse {
            return try {
                val response = call.execute()
                val headers = AoNetHeaders.Builder().apply {
                    // Each name/value pair is added separately in response order, so a repeated
                    // header appears once per value.
                    response.headers.forEach { (name, value) -> addHeader(mapOf(name to value)) }
                }.build()
                val body = response.body?.let {
                    // Without streaming, the body is read fully into memory and the response
                    // closed, so the returned stream holds no connection. With streaming, the live
                    // stream is returned and the connection stays open until the caller closes it.
                    // OkHttp reports contentLength as -1 when the length is unknown.
                    val stream = if (request.responseStreaming) it.byteStream() else it.bytes().inputStream().also { _ -> response.close() }
                    AoResponseBody(it.contentType()?.toString(), it.contentLength(), stream)
                }
                // The url comes from the response's request, so after redirects it is the final
                // url.
                AoHostResponse(response.code, response.message, response.request.url.toString(), headers, body, null)
            } catch (e: Throwable) {
                // Any throwable, including the IOException from a timeout or cancel, becomes code
                // -1 with the original url, the throwable attached, and no headers or body.
                AoHostResponse(-1, e.message, request.url, null, null, e)
            }
        }

        // Cancelling from another thread makes a blocked execute throw, which ends in the -1
        // response.
        override fun cancel() = call.cancel()

        override fun collectMetric(): AoNetworkMetric = metric
    }

    /** Records the phases of a call in ms, and the bytes sent and received. */
    private class MetricListener(private val metric: AoNetworkMetric) : EventListener() {
        /**
         * Start times in nanoseconds; each end event stores the elapsed milliseconds under its
         * key. On a reused connection OkHttp fires no dns or connect events, so those keys stay
         * absent.
         */
        private var callStart = 0L
        private var dnsStart = 0L
        private var connectStart = 0L

        private fun now() = System.nanoTime()
        private fun put(name: String, start: Long) {
            // Writes lock the metric so updates to its map don't interleave.
            synchronized(metric) { metric.values[name] = TimeUnit.NANOSECONDS.toMillis(now() - start) }
        }

        override fun callStart(call: Call) { callStart = now() }
        override fun dnsStart(call: Call, domainName: String) { dnsStart = now() }
        override fun dnsEnd(call: Call, domainName: String, inetAddressList: List<InetAddress>) = put("dns", dnsStart)
        override fun connectStart(call: Call, inetSocketAddress: java.net.InetSocketAddress, proxy: java.net.Proxy) { connectStart = now() }
        override fun connectEnd(call: Call, inetSocketAddress: java.net.InetSocketAddress, proxy: java.net.Proxy, protocol: okhttp3.Protocol?) = put("connect", connectStart)
        override fun requestBodyEnd(call: Call, byteCount: Long) { synchronized(metric) { metric.values["sent_bytes"] = byteCount } }
        /**
         * Measured from callStart, so it includes dns, connect and sending. For example, headers
         * arriving 180 ms after the call began give ttfb = 180.
         */
        override fun responseHeadersStart(call: Call) = put("ttfb", callStart)
        override fun responseBodyEnd(call: Call, byteCount: Long) { synchronized(metric) { metric.values["received_bytes"] = byteCount } }
        override fun callEnd(call: Call) = put("total", callStart)
        /**
         * Failed calls also record total, so the key is present after either outcome.
         */
        override fun callFailed(call: Call, ioe: IOException) = put("total", callStart)
    }

    companion object {
        private val baseClient: OkHttpClient by lazy {
            // Default 15-second connect, read and write timeouts for calls that don't set their
            // own.
            OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()
        }

        private fun toOkHttpRequest(request: AoHostRequest): Request {
            val builder = Request.Builder().url(request.url)
            // Adds every value of a multi-valued header rather than replacing earlier ones.
            request.headers.toMultimap().forEach { (name, values) -> values.forEach { builder.addHeader(name, it) } }
            val method = request.method.uppercase()
            val body = request.requestBody?.let { OkHttpBody(it) }
                ?: if (okhttp3.internal.http.HttpMethod.requiresRequestBody(method)) RequestBody.Companion.create(null, ByteArray(0)) else null
            return builder.method(method, body).build()
        }
    }

    /**
     * Streams the AoRequestBody straight into OkHttp's sink; a content length of -1 makes OkHttp
     * send it chunked.
     */
    private class OkHttpBody(private val body: AoRequestBody) : RequestBody() {
        override fun contentType() = body.contentType()?.toMediaTypeOrNull()
        override fun contentLength() = body.contentLength()
        override fun writeTo(sink: BufferedSink) = body.writeTo(sink.outputStream())
    }
}
