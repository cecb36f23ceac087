/*
 * Gives the SDK one shared entry point for HTTP requests, uploads and downloads. Most methods pass
 * their headers, params and callbacks through ZeusTransformUtils.wrapperContextForParams and their
 * bodies through preCheckCast, then cast each result back to its declared type. They then build an
 * AoNetRequest with AoNetRequest.Builder and either run it at once through newCall(...).execute()
 * or hand it to queueRequest, which returns an integer id for cancelRequest. Every module call
 * takes baseContext, which is created lazily on first use and checked first as an Application,
 * then as a Context. The accessToken and openId suppliers are shared mutable state that callers
 * replace through the setters.
 */
package com.bytedance.awemeopen.infra.base.net

import android.app.Application
import android.content.Context
import com.bytedance.awemeopen.infra.base.net.commonparam.CommonNetworkParamsProvider
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadCallback
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadRequest
import com.bytedance.awemeopen.infra.base.net.download.AoDownloadResponse
import com.bytedance.awemeopen.infra.base.net.download.BdpDownloadModule
import com.bytedance.awemeopen.infra.base.net.mime.ByteArrayRequestBody
import com.bytedance.awemeopen.infra.base.net.mime.FormUrlEncodedRequestBody
import com.bytedance.awemeopen.infra.base.net.mime.JsonEmptyBodyRequestBody
import com.bytedance.awemeopen.infra.base.net.mime.JsonRequestBody
import com.bytedance.awemeopen.infra.base.net.request.AoRequestCallback
import com.bytedance.awemeopen.infra.base.net.request.AoRequestModule
import com.bytedance.awemeopen.infra.base.net.upload.AoUploadCallback
import com.bytedance.awemeopen.infra.base.net.upload.AoUploadModule
import com.bytedance.awemeopen.infra.base.net.upload.AoUploadRequest
import com.bytedance.awemeopen.servicesapi.network.AoRequestBody
import com.volcengine.zeus.transform.ZeusTransformUtils
import kotlin.jvm.functions.Function0
import org.json.JSONObject

/**
 * As a Kotlin object there is one instance, so the two suppliers and the lazily built baseContext
 * are shared by every caller of these methods.
 */
object AoNet {
    /**
     * Holds a supplier rather than a string, so a caller can install a function whose result
     * changes over time; it starts as AoNetAccessToken and may yield null.
     */
    var accessToken: () -> String? = AoNetAccessToken
        /**
         * The setter is renamed on the JVM to assignAccessToken because the default property
         * setter name would have the same JVM signature as the explicit setAccessToken function
         * below.
         */
        @JvmName("assignAccessToken") set(value) {
            // What gets stored is the value returned by the wrapper, cast back to the function
            // type, so the getter returns that value and not necessarily the exact object that was
            // assigned.
            field = ZeusTransformUtils.wrapperContextForParams(value, Function0::class.java, "com.byted.saas.video") as () -> String?
        }
    /**
     * Works the same way as accessToken: it starts as AoNetOpenId, and its setter is renamed to
     * assignOpenId to avoid clashing with setOpenId.
     */
    var openId: () -> String? = AoNetOpenId
        @JvmName("assignOpenId") set(value) {
            field = ZeusTransformUtils.wrapperContextForParams(value, Function0::class.java, "com.byted.saas.video") as () -> String?
        }
    /**
     * Assigns through the property, so a supplier set here is wrapped exactly like one assigned to
     * the property directly.
     */
    fun setAccessToken(accessToken: () -> String?) {
        this.accessToken = accessToken
    }

    /**
     * Goes through the renamed property setter, so the open-id supplier is wrapped before it is
     * stored.
     */
    fun setOpenId(openId: () -> String?) {
        this.openId = openId
    }

    /**
     * Filled on first access by the AoNetBaseContext initializer; lazy's default synchronized mode
     * runs that initializer once even when several threads make their first network call together.
     */
    val baseContext: Application by lazy(AoNetBaseContext)

    /**
     * The one-argument call resolves to get(url, headers = null), which takes the no-header branch
     * with AoFromSource.default_. A success with a body yields its text; a failure or a missing
     * body yields null.
     */
    fun getWithResponseStr(url: String): String? {
        val get = this.get(url)
        return if (get.isSuccessful && get.body != null) {
            get.stringBody()
        } else {
            null
        }
    }

    /**
     * With the default headers an empty map is passed, which is not null. It therefore reaches the
     * header overload of get, with host common params left off.
     */
    fun getWithResponseStr(url: String, headers: Map<String, String> = mapOf()): String? {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        // Null is returned both for an unsuccessful response and for a successful one without a
        // body, so callers cannot tell these two cases apart.
        return get(url = url, headers = headersChecked).let { response ->
            if (response.isSuccessful && response.body != null) {
                response.stringBody()
            } else {
                null
            }
        }
    }

    /**
     * logid
     */
    fun getWithResponseStrAndLogId(url: String, headers: Map<String, String> = mapOf()): Pair<String?, String?> {
        // The headers are wrapped before use, the same way as in getWithResponseStr.
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        // The log id is read from the x-tt-logid response header before success is checked, so it
        // is returned even on failure. For example, an unsuccessful response gives the pair (null,
        // logId), and a good one gives (body, logId).
        return get(url = url, headers = headersChecked).let { response ->
            val logId = response.getHeaderString("x-tt-logid")
            if (response.isSuccessful && response.body != null) {
                response.stringBody() to logId
            } else {
                null to logId
            }
        }
    }

    /**
     * The body string must hold a JSON object. JSONObject throws JSONException before any request
     * is sent when it does not, so bad input raises an error instead of returning null.
     */
    fun postWithResponseStr(url: String, headers: Map<String, String> = mapOf(), body: String): String? {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        // The call goes through the synchronous postJson overload that takes data and headers,
        // using AoFromSource.default_.
        return postJson(
            url = url,
            fromSource = AoFromSource.default_,
            data = JSONObject(body),
            headers = headersChecked
        ).let { response ->
            if (!response.isSuccessful || response.body == null) {
                null
            } else {
                response.stringBody()
            }
        }
    }

    /**
     * Whether headers is null decides the overload. Any non-null map, even an empty one, goes to
     * the header variant without host common params, while null falls through the elvis to the
     * plain get(url, fromSource).
     */
    fun get(url: String, headers: Map<String, String>? = null): AoNetResponse {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>?
        return headersChecked?.let { get(url, AoFromSource.default_, it) } ?: get(url, AoFromSource.default_)
    }

    /**
     * A shortcut with AoFromSource.default_. It reaches the header overload of postUrlEncode,
     * which never sets addHostCommonParams.
     */
    fun postUrlEncoded(url: String, headers: Map<String, String>, params: Map<String, String>): AoNetResponse {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        val paramsChecked = ZeusTransformUtils.wrapperContextForParams(
            params,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        return postUrlEncode(
            url = url,
            fromSource = AoFromSource.default_,
            headers = headersChecked,
            params = paramsChecked
        )
    }

    /**
     * Only the name's casing differs from postJson. It fixes the source to AoFromSource.default_
     * and sends jsonParams with the wrapped headers.
     */
    fun postJSON(url: String, headers: Map<String, String>, jsonParams: JSONObject): AoNetResponse {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        return postJson(
            url = url,
            fromSource = AoFromSource.default_,
            data = jsonParams,
            headers = headersChecked
        )
    }

    /**
     * Sets no headers or timeouts, so whatever defaults AoNetRequest.Builder keeps will apply.
     */
    fun get(url: String, fromSource: AoFromSource): AoNetResponse {
        return newCall(
            AoNetRequest.Builder(url, fromSource)
                .get()
                .build()
        ).execute()
    }

    /**
     * addHostCommonParams defaults to false, so host common params are only added when a caller
     * asks for them.
     */
    fun get(url: String, fromSource: AoFromSource, headers: Map<String, String>, addHostCommonParams: Boolean = false): AoNetResponse {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        return newCall(
            AoNetRequest.Builder(url, fromSource)
                .setHeaders(headersChecked)
                .addHostCommonParams(addHostCommonParams)
                .get()
                .build()
        ).execute()
    }

    /**
     * Asynchronous GET: it returns the id from queueRequest instead of a response, and the outcome
     * is delivered to the callback.
     */
    fun get(url: String, fromSource: AoFromSource, headers: Map<String, String>, callback: AoRequestCallback): Int {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        // The callback is wrapped here and again inside queueRequest, so it passes through
        // wrapperContextForParams twice before it reaches AoRequestModule.
        val callbackChecked = ZeusTransformUtils.wrapperContextForParams(
            callback,
            AoRequestCallback::class.java,
            "com.byted.saas.video",
        ) as AoRequestCallback
        return queueRequest(
            AoNetRequest.Builder(url, fromSource)
                .setHeaders(headersChecked)
                .get()
                .build(),
            callbackChecked
        )
    }

    /**
     * One timeout value is used for the connect, read and write limits; for example, passing 5000
     * sets all three to 5000 in whatever unit the builder uses.
     */
    fun get(url: String, fromSource: AoFromSource, headers: Map<String, String>, timeout: Long): AoNetResponse {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        return newCall(
            AoNetRequest.Builder(url, fromSource)
                .connectTimeOut(timeout)
                .readTimeOut(timeout)
                .writeTimeOut(timeout)
                .setHeaders(headersChecked)
                .get()
                .build()
        ).execute()
    }

    /**
     * Posts a JsonEmptyBodyRequestBody, so the request carries the caller's headers but no JSON
     * data from the caller.
     */
    fun postJson(url: String, fromSource: AoFromSource, headers: Map<String, String>): AoNetResponse {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        return newCall(
            AoNetRequest.Builder(url, fromSource)
                .setHeaders(headersChecked)
                .post(
                    ZeusTransformUtils.preCheckCast(
                        JsonEmptyBodyRequestBody(),
                        AoRequestBody::class.java,
                        "com.byted.saas.video",
                    ) as AoRequestBody
                ).build()
        ).execute()
    }

    /**
     * The JSON body is sent without headers; any header or common-param handling is left to the
     * request module.
     */
    fun postJson(url: String, fromSource: AoFromSource, data: JSONObject): AoNetResponse {
        return newCall(
            AoNetRequest.Builder(url, fromSource)
                .post(
                    ZeusTransformUtils.preCheckCast(
                        JsonRequestBody(data),
                        AoRequestBody::class.java,
                        "com.byted.saas.video",
                    ) as AoRequestBody
                )
                .build()
        ).execute()
    }

    /**
     * This is the synchronous JSON POST that postWithResponseStr and postJSON both end up calling.
     */
    fun postJson(url: String, fromSource: AoFromSource, data: JSONObject, headers: Map<String, String>): AoNetResponse {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        return newCall(
            AoNetRequest.Builder(url, fromSource)
                .post(
                    ZeusTransformUtils.preCheckCast(
                        JsonRequestBody(data),
                        AoRequestBody::class.java,
                        "com.byted.saas.video",
                    ) as AoRequestBody
                )
                .setHeaders(headersChecked)
                .build()
        ).execute()
    }

    /**
     * Queues the JSON POST and returns its id for cancelRequest; the response reaches the wrapped
     * callback, not the caller.
     */
    fun postJson(url: String, fromSource: AoFromSource, data: JSONObject, headers: Map<String, String>, callback: AoRequestCallback): Int {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        val callbackChecked = ZeusTransformUtils.wrapperContextForParams(
            callback,
            AoRequestCallback::class.java,
            "com.byted.saas.video",
        ) as AoRequestCallback
        return queueRequest(
            AoNetRequest.Builder(url, fromSource)
                .post(
                    ZeusTransformUtils.preCheckCast(
                        JsonRequestBody(data),
                        AoRequestBody::class.java,
                        "com.byted.saas.video",
                    ) as AoRequestBody
                )
                .setHeaders(headersChecked)
                .build(),
            callbackChecked
        )
    }

    /**
     * Applies one timeout to all three limits, just as the timed GET does, and then posts the JSON
     * body.
     */
    fun postJson(url: String, fromSource: AoFromSource, data: JSONObject, headers: Map<String, String>, timeout: Long): AoNetResponse {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        return newCall(
            AoNetRequest.Builder(url, fromSource)
                .connectTimeOut(timeout)
                .readTimeOut(timeout)
                .writeTimeOut(timeout)
                .post(
                    ZeusTransformUtils.preCheckCast(
                        JsonRequestBody(data),
                        AoRequestBody::class.java,
                        "com.byted.saas.video",
                    ) as AoRequestBody
                )
                .setHeaders(headersChecked)
                .build()
        ).execute()
    }

    /**
     * mediaType may stay null and is passed as given to ByteArrayRequestBody, whose third argument
     * is always null here. Host common params are added only when the flag is true.
     */
    fun postBytes(
        url: String,
        fromSource: AoFromSource,
        data: ByteArray,
        headers: Map<String, String>,
        timeout: Long,
        mediaType: String? = null,
        addHostCommonParams: Boolean = false
    ): AoNetResponse {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        return newCall(
            AoNetRequest.Builder(url, fromSource)
                .connectTimeOut(timeout)
                .readTimeOut(timeout)
                .writeTimeOut(timeout)
                .post(
                    ZeusTransformUtils.preCheckCast(
                        ByteArrayRequestBody(mediaType, data, null),
                        AoRequestBody::class.java,
                        "com.byted.saas.video",
                    ) as AoRequestBody
                )
                .setHeaders(headersChecked)
                .addHostCommonParams(addHostCommonParams)
                .build()
        ).execute()
    }

    /**
     * A null params map adds no fields, so an empty form body is posted instead of an error being
     * raised. Of the three postUrlEncode variants, this is the only one that can add host common
     * params, and it sets no headers.
     */
    fun postUrlEncode(url: String, fromSource: AoFromSource, params: Map<String, String>?, addHostCommonParams: Boolean = false): AoNetResponse {
        val paramsChecked = ZeusTransformUtils.wrapperContextForParams(
            params,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>?
        val formUrlEncodedRequestBody = FormUrlEncodedRequestBody()
        // addFields takes the whole wrapped map at once, so every entry in it becomes a field of
        // the form body.
        paramsChecked?.let {
            formUrlEncodedRequestBody.addFields(it)
        }
        return newCall(
            AoNetRequest.Builder(url, fromSource)
                .post(
                    ZeusTransformUtils.preCheckCast(
                        formUrlEncodedRequestBody,
                        AoRequestBody::class.java,
                        "com.byted.saas.video",
                    ) as AoRequestBody
                )
                .addHostCommonParams(addHostCommonParams)
                .build()
        ).execute()
    }

    /**
     * Sends the wrapped headers with the form body but never adds host common params. A null
     * params map again gives an empty form.
     */
    fun postUrlEncode(url: String, fromSource: AoFromSource, headers: Map<String, String>, params: Map<String, String>?): AoNetResponse {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        val paramsChecked = ZeusTransformUtils.wrapperContextForParams(
            params,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>?
        val formUrlEncodedRequestBody = FormUrlEncodedRequestBody()
        // Fields are only filled in when the map is non-null; an empty map also leaves the body
        // with no fields.
        paramsChecked?.let {
            formUrlEncodedRequestBody.addFields(it)
        }
        return newCall(
            AoNetRequest.Builder(url, fromSource)
                .post(
                    ZeusTransformUtils.preCheckCast(
                        formUrlEncodedRequestBody,
                        AoRequestBody::class.java,
                        "com.byted.saas.video",
                    ) as AoRequestBody
                )
                .setHeaders(headersChecked)
                .build()
        ).execute()
    }

    /**
     * This asynchronous form post wraps its headers, params and callback before building the body,
     * then returns the queue id.
     */
    fun postUrlEncode(url: String, fromSource: AoFromSource, headers: Map<String, String>, params: Map<String, String>?, callback: AoRequestCallback): Int {
        val headersChecked = ZeusTransformUtils.wrapperContextForParams(
            headers,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>
        val paramsChecked = ZeusTransformUtils.wrapperContextForParams(
            params,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, String>?
        val callbackChecked = ZeusTransformUtils.wrapperContextForParams(
            callback,
            AoRequestCallback::class.java,
            "com.byted.saas.video",
        ) as AoRequestCallback
        val formUrlEncodedRequestBody = FormUrlEncodedRequestBody()
        paramsChecked?.let {
            formUrlEncodedRequestBody.addFields(it)
        }
        return queueRequest(
            AoNetRequest.Builder(url, fromSource)
                .post(
                    ZeusTransformUtils.preCheckCast(
                        formUrlEncodedRequestBody,
                        AoRequestBody::class.java,
                        "com.byted.saas.video",
                    ) as AoRequestBody
                )
                .setHeaders(headersChecked)
                .build(),
            callbackChecked
        )
    }

    /**
     * The synchronous request overloads in this object all build their call here. Reading
     * baseContext triggers its lazy creation on the first call. The context is wrapped and checked
     * as an Application and then as a Context before AoRequestModule gets it, and callers still
     * have to call execute() on the returned IAoNetCall.
     */
    fun newCall(request: AoNetRequest): IAoNetCall {
        return AoRequestModule.newCall(ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(baseContext, "com.byted.saas.video"),
                Application::class.java,
                "com.byted.saas.video",
            ) as Application,
            Context::class.java,
            "com.byted.saas.video",
        ) as Context, request)
    }

    /**
     * The asynchronous counterpart of newCall. It gives AoRequestModule the same checked context
     * and returns the module's int id for that request.
     */
    fun queueRequest(request: AoNetRequest, callback: AoRequestCallback): Int {
        val callbackChecked = ZeusTransformUtils.wrapperContextForParams(
            callback,
            AoRequestCallback::class.java,
            "com.byted.saas.video",
        ) as AoRequestCallback
        return AoRequestModule.queue(ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(baseContext, "com.byted.saas.video"),
                Application::class.java,
                "com.byted.saas.video",
            ) as Application,
            Context::class.java,
            "com.byted.saas.video",
        ) as Context, request, callbackChecked)
    }

    /**
     * Takes ids returned by queueRequest and by the callback overloads. Upload and download ids
     * come from other modules and go to cancelUpload and cancelDownload.
     */
    fun cancelRequest(requestId: Int) {
        AoRequestModule.cancel(requestId)
    }

    /**
     * Queues the upload on AoUploadModule with the checked baseContext and the wrapped callback,
     * and returns an id for cancelUpload.
     */
    fun queueUpload(request: AoUploadRequest, callback: AoUploadCallback): Int {
        val callbackChecked = ZeusTransformUtils.wrapperContextForParams(
            callback,
            AoUploadCallback::class.java,
            "com.byted.saas.video",
        ) as AoUploadCallback
        return AoUploadModule.queue(ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(baseContext, "com.byted.saas.video"),
                Application::class.java,
                "com.byted.saas.video",
            ) as Application,
            Context::class.java,
            "com.byted.saas.video",
        ) as Context, request, callbackChecked)
    }

    /**
     * Runs the upload on the calling thread and returns the same AoNetResponse type as ordinary
     * requests.
     */
    fun executeUpload(request: AoUploadRequest): AoNetResponse {
        return AoUploadModule.execute(ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(baseContext, "com.byted.saas.video"),
                Application::class.java,
                "com.byted.saas.video",
            ) as Application,
            Context::class.java,
            "com.byted.saas.video",
        ) as Context, request)
    }

    /**
     * Forwards the id to AoUploadModule; it should be an id that queueUpload returned.
     */
    fun cancelUpload(requestId: Int) {
        AoUploadModule.cancel(requestId)
    }

    /**
     * Downloads go to BdpDownloadModule rather than AoRequestModule, with the same checked
     * baseContext and a wrapped callback.
     */
    fun queueDownload(request: AoDownloadRequest, callback: AoDownloadCallback): Int {
        val callbackChecked = ZeusTransformUtils.wrapperContextForParams(
            callback,
            AoDownloadCallback::class.java,
            "com.byted.saas.video",
        ) as AoDownloadCallback
        return BdpDownloadModule.queue(ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(baseContext, "com.byted.saas.video"),
                Application::class.java,
                "com.byted.saas.video",
            ) as Application,
            Context::class.java,
            "com.byted.saas.video",
        ) as Context, request, callbackChecked)
    }

    /**
     * Runs on the calling thread and returns an AoDownloadResponse instead of an AoNetResponse.
     */
    fun executeDownload(request: AoDownloadRequest): AoDownloadResponse {
        return BdpDownloadModule.execute(ZeusTransformUtils.preCheckCast(
            ZeusTransformUtils.preCheckCast(
                ZeusTransformUtils.wrapperContext(baseContext, "com.byted.saas.video"),
                Application::class.java,
                "com.byted.saas.video",
            ) as Application,
            Context::class.java,
            "com.byted.saas.video",
        ) as Context, request)
    }

    /**
     * Forwards the id to BdpDownloadModule; it should be an id that queueDownload returned.
     */
    fun cancelDownload(requestId: Int) {
        BdpDownloadModule.cancel(requestId)
    }

    /**
     * Each entry maps a parameter name to a supplier of its value. The map is wrapped and cast to
     * the function type that CommonNetworkParamsProvider.appendSdkExtraParams accepts, and then
     * passed on to it.
     */
    fun appendSdkExtraParams(params: Map<String, () -> String?>) {
        val paramsChecked = ZeusTransformUtils.wrapperContextForParams(
            params,
            Map::class.java,
            "com.byted.saas.video",
        ) as Map<String, () -> String>
        CommonNetworkParamsProvider.appendSdkExtraParams(paramsChecked)
    }
}
