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

    /** Tells the server a host ad was shown (the show count, the host's show count, the minimum price). */
    fun reportCpm(showCount: Int, hostShowCount: Int, minPrice: Int, callback: (Exception?, Int) -> Unit) {
        AoPool.executeIO {
            ApiRepo.get(
                REPORT_CPM_URL, mapOf("show_count" to showCount, "host_show_count" to hostShowCount, "min_price" to minPrice), ApiResult::class.java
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
