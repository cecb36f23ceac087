package com.bytedance.awemeopen.domain.base.repo

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.bytedance.awemeopen.infra.base.net.AoNet
import com.bytedance.awemeopen.infra.base.net.AoNetResponse
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import org.json.JSONObject

/**
 * The request steps the repositories share, as CommentRepo does them: send, keep the log id, map
 * the body (or its [dataKey] field) with Gson, report the outcome by request path, and return a
 * RepoResult instead of throwing. Blocking; call off the main thread.
 */
object ApiRepo {

    fun <T : ApiResult> get(url: String, params: Map<String, Any?>, clazz: Class<T>, dataKey: String? = null): RepoResult<T> =
        run(url, clazz, dataKey) { AoNet.get(BaseParamOpt.parse(url, params)) }

    fun <T : ApiResult> postJson(url: String, body: JSONObject, clazz: Class<T>, dataKey: String? = null): RepoResult<T> =
        run(url, clazz, dataKey) { AoNet.postJSON(url, emptyMap(), body) }

    fun <T : ApiResult> postForm(url: String, params: Map<String, Any?>, clazz: Class<T>, dataKey: String? = null): RepoResult<T> =
        run(url, clazz, dataKey) {
            AoNet.postUrlEncoded(url, emptyMap(), params.filterValues { it != null }.mapValues { it.value.toString() })
        }

    private fun <T : ApiResult> run(url: String, clazz: Class<T>, dataKey: String?, send: () -> AoNetResponse): RepoResult<T> {
        var result: T? = null
        var logId: String? = null
        var responseStr: String? = null
        var exception: Exception? = null
        try {
            val response = send()
            logId = response.getLogId()
            if (response.isSuccessful) {
                responseStr = response.stringBody()
                val json = JsonParser.parseString(responseStr) as JsonObject
                val parsed = GsonHolder.gson.fromJson(dataKey?.let { json.get(it) } ?: json, clazz)
                if (dataKey != null && parsed != null) {
                    // The envelope's error fields sit beside the data field.
                    json.get("err_no")?.takeIf { it.isJsonPrimitive }?.let { parsed.errNo = it.asInt }
                    json.get("err_tips")?.takeIf { it.isJsonPrimitive }?.let { parsed.errTips = it.asString }
                }
                result = parsed
            } else {
                exception = response.throwable?.toException() ?: RuntimeException("code=${response.code}, logId=$logId")
            }
        } catch (e: Exception) {
            exception = e
        }
        ApiResultEventReporter.checkResult(url.requestPathKeyName(), result, logId, responseStr, exception)
        return RepoResult(result, exception)
    }
}
