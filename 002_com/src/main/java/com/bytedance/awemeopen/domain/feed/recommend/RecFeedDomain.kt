package com.bytedance.awemeopen.domain.feed.recommend

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.domain.base.repo.ApiRepo
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.domain.base.template.ListCallback
import com.bytedance.awemeopen.infra.base.task.AoPool

/**
 * Runs recommend feed requests on the IO pool and answers on the main thread: the awemes and the
 * server's has_more, or the error code (the server's, or -1) with the exception.
 */
class RecFeedDomain {

    fun request(params: RecFeedParams, callback: ListCallback<Aweme>) {
        AoPool.executeIO {
            RecFeedRepo.request(params).then(
                success = { list -> AoPool.runOnUIThread { callback.onSuccess(list.items.orEmpty(), list.hasMore != 0) } },
                fail = { e, code ->
                    AoPool.runOnUIThread { callback.onFail(code, e ?: RuntimeException("code=$code")) }
                }
            )
        }
    }

    /** Tells the server an ad was shown in the feed (type, where from, at which position). */
    fun reportCpm(type: Int, from: Int, position: Int, callback: (Exception?, Int) -> Unit) {
        AoPool.executeIO {
            ApiRepo.get(
                REPORT_CPM_URL, mapOf("type" to type, "from" to from, "position" to position), ApiResult::class.java
            ).then(
                success = { AoPool.runOnUIThread { callback(null, 0) } },
                fail = { e, code -> AoPool.runOnUIThread { callback(e ?: RuntimeException("code=$code"), code) } }
            )
        }
    }

    companion object {
        private val REPORT_CPM_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/feed/report_cpm"
    }
}
