/*
 * Classifies the outcome of a feed request and records it. checkAndReportEvent walks five cases in
 * order: exception, null list, null items, empty items, then success. It passes a reason and the
 * list's status_code to doReport. doReport logs failures as a custom exception plus an error log,
 * and always emits one "ao_feed_request_result" event tagged with the pull type and request id.
 */
package com.bytedance.awemeopen.domain.base.repo

import com.bytedance.awemeopen.bizmodels.feed.FeedItemList
import com.bytedance.awemeopen.domain.feed.repo.FeedRepository
import com.bytedance.awemeopen.infra.base.event.AoEvent
import com.bytedance.awemeopen.infra.base.log.AoLogger
import com.bytedance.awemeopen.infra.base.npth.AoExceptionReporter
import com.bytedance.awemeopen.infra.base.npth.ErrorPriority
import com.bytedance.awemeopen.infra.util.ActivityUtil

object FeedResultEventReporter {

    /**
     * 检测并打点上报结果,排除http失败或者其他异常情况
     */
    fun checkAndReportEvent(
        result: FeedItemList?,
        exception: Exception?,
        requestFrom: Int?,
        requestId: String?,
        responseStr: String?
    ) {
        // Order matters: each branch relies on the earlier ones, so result is non-null from the
        // third branch on, and items is non-null by the fourth.
        when {
            exception != null -> {
                // A message-less exception yields an empty reason string, unlike the common
                // reporter's "exception" fallback.
                val reason = exception.message ?: ""
                doReport(false, reason, exception, requestFrom, requestId, null, responseStr)
            }
            result == null -> {
                doReport(false, "feeditemlist null", null, requestFrom, requestId, null, responseStr)
            }
            // A list with items missing counts as a failure even though a status_code is available
            // and reported.
            result.items == null -> {
                doReport(
                    false,
                    "awemelist_null",
                    null,
                    requestFrom,
                    requestId,
                    result.status_code,
                    responseStr
                )
            }
            // Only a non-null list with size 0 reaches here, because null items were handled
            // above; a list of one or more items falls to success.
            result.items?.size == 0 -> {
                doReport(
                    false,
                    "awemelist_size_0",
                    null,
                    requestFrom,
                    requestId,
                    result.status_code,
                    responseStr
                )
            }
            else -> {
                doReport(
                    true,
                    "success",
                    null,
                    requestFrom,
                    requestId,
                    result.status_code,
                    responseStr
                )
            }
        }
    }

    private fun doReport(
        isSuccess: Boolean,
        reason: String,
        exception: Exception? = null,
        requestFrom: Int?,
        requestId: String? = "",
        statusCode: Int? = null,
        responseStr: String?
    ) {
        // The first 400 characters go into the report and the event, while the error log keeps the
        // whole body.
        val shortResponse = responseStr?.take(400)
        if (!isSuccess) {
            // Failures without a caught exception (null list, missing or empty items) get a
            // placeholder Exception() so the report has a throwable.
            AoExceptionReporter.reportCustomException(
                ErrorPriority.p1,
                "ao_feed_request_result",
                "exception",
                "imprId:$requestId,short_raw_response:$shortResponse",
                exception ?: Exception()
            )
            AoLogger.e(
                FeedRepository.TAG,
                "imprId=$requestId, raw feed response:$responseStr"
            )
        }
        // Emitted for every outcome; is_success is "1" or "0", and error_exception holds the stack
        // trace text only when an exception was passed.
        AoEvent.builder("ao_feed_request_result")
            .kv("status_code", statusCode)
            .kv("pull_type", requestFrom)
            .kv("impr_id", requestId)
            .kv("is_success", if (isSuccess) "1" else "0")
            .kv("reason", reason)
            .kv("error_exception", exception?.let { ActivityUtil.stackTraceToString(it) })
            .kv("response_str", shortResponse)
            .build()
            .flush()
    }
}
