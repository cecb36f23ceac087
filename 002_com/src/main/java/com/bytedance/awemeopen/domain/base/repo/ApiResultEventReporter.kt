/*
 * Classifies the outcome of a generic API request and records it. checkResult picks one of four
 * cases (exception, null result, non-zero errNo, or success) and passes a reason string to
 * doReport. For failures, doReport sends a custom exception report and an error log. In every case
 * it then emits one "ao_common_domain_request_result" event with the request fields and at most
 * 400 characters of the raw response.
 */
package com.bytedance.awemeopen.domain.base.repo

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.bytedance.awemeopen.domain.feed.repo.FeedRepository
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.npth.AoExceptionReporter
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.util.ActivityUtil

object ApiResultEventReporter {

    /**
     * The cases are checked in order, so an exception wins even when a result was parsed. With no
     * exception, errNo 5 gives the reason "errNo_not_0", and only errNo 0 counts as success.
     */
    fun checkResult(requestPath: String, result: ApiResult?, logId: String?, responseStr: String?, e: Exception?) {
        if (e != null) {
            doReport(
                requestPath,
                false,
                "${e.message ?: "exception"}",
                e,
                responseStr,
                logId,
                result?.errTips,
                result?.errNo
            )
        } else if (result == null) {
            // The null-result case passes no errTips or errNo, because there is no model to read
            // them from.
            doReport(requestPath, false, "result_model_null", e, responseStr, logId)
        } else if (result.errNo != 0) {
            doReport(requestPath, false, "errNo_not_0", e, responseStr, logId, result.errTips, result.errNo)
        } else {
            doReport(requestPath, true, "", logId = logId, errTips = result.errTips, errNo = result.errNo, responseStr = responseStr)
        }
    }

    private fun doReport(
        requestPath: String,
        isSuccess: Boolean,
        reason: String,
        exception: Exception? = null,
        responseStr: String?,
        logId: String? = "",
        errTips: String? = null,
        errNo: Int? = null
    ) {
        // take(400) caps the body copied into the report and the event; the error log below still
        // gets the full response.
        val shortResponse = responseStr?.take(400)
        if (!isSuccess) {
            // When there is no exception (null result or non-zero errNo), a fresh Exception() is
            // passed so the report still carries a throwable.
            AoExceptionReporter.reportCustomException(
                ErrorPriority.p1,
                "ao_common_domain_request_result",
                "exception",
                "logid:$logId,short_raw_response:$shortResponse",
                exception ?: Exception()
            )
            AoLogger.e(
                FeedRepository.TAG,
                "logId=$logId, raw feed response:$responseStr"
            )
        }
        AoEvent.builder("ao_common_domain_request_result")
            .kv("request_path_key_name", requestPath)
            .kv("log_id", logId)
            .kv("err_tips", errTips)
            .kv("err_no", errNo)
            .kv("is_success", if (isSuccess) "1" else "0")
            .kv("reason", reason)
            .kv("error_exception", exception?.let { ActivityUtil.stackTraceToString(it) })
            .kv("response_str", shortResponse)
            .build()
            .flush()
    }
}
