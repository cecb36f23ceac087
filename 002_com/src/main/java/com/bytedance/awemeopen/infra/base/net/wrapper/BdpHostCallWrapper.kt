/*
 * Wraps an AoNetRequest in a host network call, adding the right headers and URL parameters first.
 * The init block builds headers (cookie and security opt-outs, login token, environment channel,
 * common params) and a rewritten URL, then gets an IAoHostNetCall from AoNetworkService. execute
 * runs that call once and converts the host response into an AoNetResponse. The response body is
 * wrapped so that reading or closing it can trigger metric collection. Metrics and the monitor
 * event are reported at most once: right after execute if the body is absent or already finished,
 * otherwise when the body is later closed or fully read.
 */
package com.bytedance.awemeopen.infra.base.net.wrapper

import android.content.Context
import android.util.Log

import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.infra.base.env.AoEnv
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.net.AoFromSource
import com.bytedance.awemeopen.infra.base.net.AoNet
import com.bytedance.awemeopen.infra.base.net.AoNetRequest
import com.bytedance.awemeopen.infra.base.net.AoNetResponse
import com.bytedance.awemeopen.infra.base.net.AoNetworkEventHelper
import com.bytedance.awemeopen.infra.base.net.AoRequestHelper
import com.bytedance.awemeopen.infra.base.net.IAoNetCall
import com.bytedance.awemeopen.infra.base.net.commonparam.CommonNetworkParamsProvider
import com.bytedance.awemeopen.servicesapi.AoBdpServiceManager
import com.bytedance.awemeopen.servicesapi.ServiceManager
import com.bytedance.awemeopen.servicesapi.event.AoEventService
import com.bytedance.awemeopen.servicesapi.network.AoHostRequest
import com.bytedance.awemeopen.servicesapi.network.AoNetHeaders
import com.bytedance.awemeopen.servicesapi.network.AoNetworkMetric
import com.bytedance.awemeopen.servicesapi.network.AoNetworkService
import com.bytedance.awemeopen.servicesapi.network.AoResponseBody
import com.bytedance.awemeopen.servicesapi.network.IAoHostNetCall

class BdpHostCallWrapper(context: Context, private val mBdpRequest: AoNetRequest) : IAoNetCall {

    private val mContext = context

    /**
     * Passed into the response and filled in later by updateMetricIfNeed, so it may stay empty
     * after execute returns while the body is still open.
     */
    private val mNetworkMetric = AoNetworkMetric()

    private val mHostBdpCall: IAoHostNetCall

    /**
     * Recorded only so the monitor event can tell whether the call was cancelled.
     */
    @Volatile
    private var isCancel = false

    @Volatile
    private var isExecuted = false

    //udpate metric once when close or read finish
    @Volatile
    private var hasUpdateMetric = false

    /**
     * Stays null until execute runs, so updateMetricIfNeed does nothing before then.
     */
    private var mBdpResponse: AoNetResponse? = null

    init {
        val httpHeaders = AoNetHeaders.Builder(mBdpRequest.headers)
        // replaceHeader overwrites any value the caller set for these opt-out headers.
        if (!mBdpRequest.addHostCommonParams) {
            httpHeaders.replaceHeader(X_SS_NO_COOKIE, "true")
        }
        if (!mBdpRequest.addHostSecurityParams) {
            httpHeaders.replaceHeader(X_METASEC_MODE, "1")
        }

        // All three header steps and the URL rewrite check the original request URL, not the
        // rewritten one.
        addLoginHeader(mBdpRequest.url, httpHeaders)
        addNetEnvConfigHeader(mBdpRequest.url, httpHeaders)
        addCommmonParamsToHeader(mBdpRequest.url, httpHeaders)
        val newUrl = addNetworkCommonParamsInURL(mBdpRequest.url, mBdpRequest.addCommonParams)
        val headers = httpHeaders.build()
        val bdpRequest = AoHostRequest(
            newUrl,
            mBdpRequest.method,
            mBdpRequest.responseStreaming,
            mBdpRequest.addHostCommonParams,
            mBdpRequest.addHostMd5Stub,
            headers,
            mBdpRequest.requestBody,
            mBdpRequest.connectTimeOut,
            mBdpRequest.readTimeOut,
            mBdpRequest.writeTimeOut
        )

        val hostNetworkService = ServiceManager.getService(AoNetworkService::class.java)
        mHostBdpCall = hostNetworkService.newCall(bdpRequest)
    }

    fun addNetworkCommonParamsInURL(url: String, addCommonParams: Boolean): String {
        var resultUrl = url
        // URLs matching a safe prefix always get the full common params; the flag only extends
        // this to other URLs.
        if (isSafeUrl(url) || addCommonParams) {
            resultUrl = AoBdpServiceManager.getService(AoEventService::class.java)!!
                .getUrlWithCompleteCommonParams(url)
        }
        return resultUrl
    }

    fun addLoginHeader(url: String, bdpNetHeaders: AoNetHeaders.Builder) {
        if (!isSafeUrl(url)) {
            return
        }
        val accessTokenList = bdpNetHeaders.getHeader("access-token")
        val accessToken = AoNet.accessToken.invoke() ?: ""
        val openId = AoNet.openId.invoke() ?: ""
        // If the caller already supplied an access-token, its first value becomes the guard
        // target. ao-open-id is added only when that value equals the current token. For example,
        // caller token "A" with current token "B" gives target "A" and no open id.
        if (accessTokenList != null && accessTokenList.isNotEmpty()) {
            val target = accessTokenList[0]
            bdpNetHeaders.addHeader(mapOf("bd-ticket-guard-target" to target))
            if (target == accessToken) {
                bdpNetHeaders.addHeader(mapOf("ao-open-id" to openId))
            }
            return
        }
        // Otherwise the current token is injected only when it is non-empty, and openId may still
        // be an empty string.
        if (accessToken.isNullOrEmpty()) {
            return
        }
        bdpNetHeaders.addHeader(mapOf("access-token" to accessToken))
        bdpNetHeaders.addHeader(mapOf("bd-ticket-guard-target" to accessToken))
        bdpNetHeaders.addHeader(mapOf("ao-open-id" to openId))
        return
    }

    fun addNetEnvConfigHeader(url: String, bdpNetHeaders: AoNetHeaders.Builder) {
        // Without an env config no headers are added; both env headers are added only when the URL
        // maps to a non-empty channel.
        val config = AoEnv.getByteNetEnvConfig() ?: return

        val channelName = config.getChannelName(url)
        val envHeaderName = config.envHeaderName
        if (!channelName.isNullOrEmpty()) {
            bdpNetHeaders.addHeader(
                mapOf(
                    "x-tt-env" to channelName,
                    envHeaderName to "1"
                )
            )
        }
    }

    fun addCommmonParamsToHeader(url: String, bdpNetHeaders: AoNetHeaders.Builder) {
        if (!isSafeUrl(url)) {
            return
        }
        // The Douyin prefix is also a safe prefix; those URLs get the Douyin-specific header set
        // instead of the general one.
        if (url.startsWith(URL_DOUYIN)) {
            CommonNetworkParamsProvider.addDouyinNetworkCommonParamsInHeaders(bdpNetHeaders)
        } else {
            CommonNetworkParamsProvider.addNetworkCommonParamsInHeaders(bdpNetHeaders)
        }
    }

    private fun isSafeUrl(url: String): Boolean {
        // Plain prefix matching; URL_SAFE and URL_CONTENT_OPEN are recomputed from
        // OPEN_AWEME_BASE_URL on each call.
        return url.startsWith(URL_SAFE) || url.startsWith(URL_SAFE_BOE)
                || url.startsWith(URL_CONTENT_OPEN) || url.startsWith(URL_DOUYIN)
    }

    override fun execute(): AoNetResponse {
        // A second execute returns a local error with code -201 and never reaches the host call.
        if (isExecuted) {
            return AoRequestHelper.buildNativeErrorResponse(
                mBdpRequest.url,
                -201,
                "call has requested",
                mBdpRequest.requestLibType
            )
        }
        isExecuted = true
        val hostNetResponse = mHostBdpCall.execute()
        // A null host body stays null, which lets updateMetricIfNeed report right after execute.
        val backupApiBody = hostNetResponse.body?.run { BdpResponseBodyWrapper(this) }
        val bdpResponse = AoNetResponse(
            when (hostNetResponse.throwable) {
                null -> hostNetResponse.code
                else -> AoRequestHelper.buildNativeErrorCode(hostNetResponse.throwable!!)
            },
            hostNetResponse.message,
            hostNetResponse.url,
            hostNetResponse.headers,
            backupApiBody,
            hostNetResponse.throwable,
            mBdpRequest.requestLibType,
            mNetworkMetric,
            mBdpRequest.extraInfo,
        )
        // Must be assigned before updateMetricIfNeed, which reads this field to decide whether the
        // body is done.
        mBdpResponse = bdpResponse
        if (bdpResponse.isSuccessful) {
            AoLogger.i(TAG, "request", mBdpRequest, "response", bdpResponse)
        } else {
            AoLogger.e(
                TAG, "request", mBdpRequest, "response", bdpResponse,
                Log.getStackTraceString(bdpResponse.throwable)
            )
        }
        // Reports now only if the body is missing, closed or fully read; otherwise the body
        // wrapper reports later.
        updateMetricIfNeed()
        return bdpResponse
    }

    override fun getRequest(): AoNetRequest {
        return mBdpRequest
    }

    override fun cancel() {
        AoLogger.i(TAG, "cancel")
        // Set before forwarding, so a metric report that runs afterwards sees the cancellation.
        isCancel = true
        mHostBdpCall.cancel()
    }

    private companion object {

        @Deprecated("")
        private const val TAG = "BdpHostCallWrapper"

        @Deprecated("")
        val URL_SAFE get() = "$OPEN_AWEME_BASE_URL/aweme"

        @Deprecated("")
        const val URL_SAFE_BOE = "http://open-boe.douyin.com/"

        @Deprecated("")
        val URL_CONTENT_OPEN get() = "$OPEN_AWEME_BASE_URL/"

        @Deprecated("")
        const val URL_DOUYIN = "https://aweme.snssdk.com/"

        @Deprecated("")
        const val X_SS_NO_COOKIE = "X-SS-No-Cookie"

        @Deprecated("")
        const val X_METASEC_MODE = "X-METASEC-MODE"
    }

    // 在close、read时增加metric收集
    private inner class BdpResponseBodyWrapper(val res: AoResponseBody) : AoResponseBody(
        contentType = res.contentType(),
        contentLength = res.contentLength(),
        content = res
    ) {

        /**
         * Each consuming method delegates to res and calls updateMetricIfNeed in finally, so it
         * also runs when the read throws. Only the call that leaves the body closed or finished
         * actually reports.
         */
        override fun bytes(): ByteArray {
            try {
                return res.bytes()
            } finally {
                updateMetricIfNeed()
            }
        }

        override fun stringBody(): String {
            try {
                return res.stringBody()
            } finally {
                updateMetricIfNeed()
            }
        }

        override fun read(): Int {
            try {
                // Runs after every single-byte read, but the checks in updateMetricIfNeed keep
                // this to one report.
                return res.read()
            } finally {
                updateMetricIfNeed()
            }
        }

        override fun close() {
            try {
                res.close()
            } finally {
                updateMetricIfNeed()
            }
        }

        override fun safeClose(): Boolean {
            try {
                // Uses the base-class safeClose rather than res.safeClose.
                return super.safeClose()
            } finally {
                updateMetricIfNeed()
            }
        }

        /**
         * These state getters delegate to res, so the isClosed and isReadFinished checks in
         * updateMetricIfNeed see the real stream state.
         */
        override fun contentType() = res.contentType()

        override fun contentLength() = res.contentLength()

        override fun isClosed() = res.isClosed()

        override fun readLength() = res.readLength()

        override fun isReadFinished() = res.isReadFinished()
    }

    private fun updateMetricIfNeed() {
        // Proceeds only once a response exists and its body is absent, closed or fully read.
        if (mBdpResponse != null && (mBdpResponse?.body == null || mBdpResponse?.body?.isClosed() == true || mBdpResponse?.body?.isReadFinished() == true)) {
            if (!hasUpdateMetric) {
                // The flag is set before collecting, so later calls from the body wrapper skip the
                // block.
                hasUpdateMetric = true

                mNetworkMetric.update(mHostBdpCall.collectMetric())
                // The monitor event is sent only when the request asks for it and did not come
                // from the event source.
                if (mBdpRequest.reportMonitor && mBdpRequest.from != AoFromSource.event) {
                    AoNetworkEventHelper.mpNetMonitor(mBdpRequest, mBdpResponse!!, isCancel)
                }
            }
        }
    }
}
