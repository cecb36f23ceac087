/*
 * Collect and collect list requests built on ApiRepo.get; both block and return a RepoResult with
 * the parsed body instead of throwing.
 */
package com.bytedance.awemeopen.domain.collect

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.bytedance.awemeopen.bizmodels.feed.CollectActionType
import com.bytedance.awemeopen.domain.base.repo.ApiRepo
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import com.bytedance.awemeopen.domain.collect.list.CollectListResult

/** Collects (action 1) or cancels the collect (action 0) of an item; pages a user's collected awemes. Blocking. */
object CollectRepo {
    /**
     * Getters, so the base url setting is read again on every request.
     */
    private val COLLECT_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/aweme/collect"
    private val COLLECT_LIST_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/user/collect_list"

    /**
     * The collect flag becomes action 1 or 0, and action_type sends actionType.value; the reply is
     * a plain ApiResult, so its outcome rests on errNo.
     */
    fun collect(aid: String, actionType: CollectActionType, collect: Boolean): RepoResult<ApiResult> =
        ApiRepo.get(
            COLLECT_URL,
            mapOf("aweme_id" to aid, "action" to if (collect) 1 else 0, "action_type" to actionType.value),
            ApiResult::class.java
        )

    /**
     * Pages by cursor and count, with the result mapped from the whole body.
     */
    fun getCollectList(openId: String, cursor: Long, count: Int): RepoResult<CollectListResult> =
        ApiRepo.get(
            COLLECT_LIST_URL,
            mapOf("open_id" to openId, "cursor" to cursor, "count" to count),
            CollectListResult::class.java
        )
}
