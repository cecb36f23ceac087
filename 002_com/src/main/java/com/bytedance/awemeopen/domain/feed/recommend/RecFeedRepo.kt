/*
 * Performs the blocking recommend feed GET and folds every outcome into a RepoResult holding the
 * parsed list and an exception. The steps run in order: build the URL, fetch, parse, and stamp
 * each aweme with the list's request data. It then reports to FeedResultEventReporter and finally
 * turns a nonzero status_code or an empty item list into an exception.
 */
package com.bytedance.awemeopen.domain.feed.recommend

import com.bytedance.awemeopen.bizmodels.feed.FeedItemList
import com.bytedance.awemeopen.domain.base.repo.BaseParamOpt
import com.bytedance.awemeopen.domain.base.repo.FeedResultEventReporter
import com.bytedance.awemeopen.domain.base.repo.GsonHolder
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import com.bytedance.awemeopen.domain.base.repo.getLogId
import com.bytedance.awemeopen.domain.base.repo.toException
import com.bytedance.awemeopen.infra.base.net.AoNet

/**
 * The recommend feed request. Every outcome is reported through FeedResultEventReporter; an
 * answer without items is a failure. Blocking.
 */
object RecFeedRepo {
    /**
     * A getter, so the base URL is read again on each call.
     */
    private val FEED_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/feed/recommend"

    fun request(params: RecFeedParams): RepoResult<FeedItemList> {
        val url = BaseParamOpt.parse(FEED_URL, params.toQuery())
        var result: FeedItemList? = null
        var responseStr: String? = null
        var exception: Exception? = null
        try {
            val response = AoNet.get(url)
            if (response.isSuccessful) {
                responseStr = response.stringBody()
                result = GsonHolder.gson.fromJson(responseStr, FeedItemList::class.java)
                result?.let { list ->
                    // Each aweme keeps the request id of the list, for the events of the page.
                    list.items?.forEach {
                        // Uses the list's requestId, or failing that logPb.imprId. An aweme keeps
                        // its own logPb and takes the list's only when it has none.
                        it.requestId = list.requestId ?: list.logPb?.imprId
                        if (it.logPb == null) it.logPb = list.logPb
                    }
                }
            } else {
                exception = response.throwable?.toException()
                    ?: RuntimeException("code=${response.code}, logId=${response.getLogId()}")
            }
        } catch (e: Exception) {
            exception = e
        }
        // The reporter runs before the status and empty checks, so it sees only the transport or
        // parse exception and the raw response string.
        FeedResultEventReporter.checkAndReportEvent(result, exception, params.pullType, result?.requestId, responseStr)
        // A result with no status_code counts as 0.
        if (exception == null && (result?.status_code ?: 0) != 0) {
            exception = RuntimeException("status_code=${result?.status_code}, ${result?.status_msg}")
        }
        // Missing or empty items fail even when status_code is 0. The parsed result is still
        // returned beside the exception.
        if (exception == null && result?.items.isNullOrEmpty()) {
            exception = RuntimeException("empty aweme list")
        }
        return RepoResult(result, exception)
    }
}
