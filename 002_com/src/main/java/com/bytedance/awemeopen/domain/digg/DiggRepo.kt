/*
 * Sends a like or unlike through ApiRepo.get and returns its RepoResult; blocking.
 */
package com.bytedance.awemeopen.domain.digg

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.bytedance.awemeopen.domain.base.repo.ApiRepo
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.domain.base.repo.RepoResult

/** Likes (type 1) or unlikes (type 0) an aweme. Blocking. */
object DiggRepo {
    private val DIGG_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/aweme/digg"

    /**
     * Values of the type parameter of digg.
     */
    const val TYPE_DIGG = 1
    const val TYPE_UNDIGG = 0

    /**
     * type is sent as given, so callers pass TYPE_DIGG or TYPE_UNDIGG.
     */
    fun digg(aid: String, type: Int): RepoResult<ApiResult> =
        ApiRepo.get(DIGG_URL, mapOf("aweme_id" to aid, "type" to type), ApiResult::class.java)
}
