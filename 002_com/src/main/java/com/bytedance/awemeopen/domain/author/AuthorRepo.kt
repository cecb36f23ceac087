/*
 * Author requests built on ApiRepo.get: each call blocks, sends its parameters in the query string
 * and returns a RepoResult instead of throwing. The profile reply is read from the body's data
 * field, with err_no and err_tips copied over from the envelope. Both aweme lists are mapped from
 * the whole body and page by cursor and count.
 */
package com.bytedance.awemeopen.domain.author

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.bytedance.awemeopen.bizmodels.feed.FeedItemList
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.domain.base.repo.ApiRepo
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import com.google.gson.annotations.SerializedName

/** Reply of the profile request. */
class UserProfileResult : ApiResult() {
    /**
     * Filled from the user field inside data, because getUserProfile passes dataKey "data".
     */
    @SerializedName("user")
    var user: User? = null
}

/** Author requests: a user's profile, and the awemes the user published or liked page by page. Blocking. */
object AuthorRepo {
    /**
     * Getters, so each request reads OPEN_AWEME_BASE_URL again and a changed host setting applies
     * at once.
     */
    private val PROFILE_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/user/profile"
    private val POST_LIST_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/user/post_list"
    private val FAVORITE_LIST_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/user/favorite_list"

    fun getUserProfile(openId: String): RepoResult<UserProfileResult> =
        ApiRepo.get(PROFILE_URL, mapOf("open_id" to openId), UserProfileResult::class.java, "data")

    /**
     * A null filterTypes is left out of the query, since BaseParamOpt skips null values.
     */
    fun getArticleList(openId: String, cursor: Long, count: Int, filterTypes: String?): RepoResult<FeedItemList> =
        ApiRepo.get(
            POST_LIST_URL,
            mapOf("open_id" to openId, "cursor" to cursor, "count" to count, "filter_types" to filterTypes),
            FeedItemList::class.java
        )

    fun getFavouriteList(openId: String, cursor: Long, count: Int, filterTypes: String?): RepoResult<FeedItemList> =
        ApiRepo.get(
            FAVORITE_LIST_URL,
            mapOf("open_id" to openId, "cursor" to cursor, "count" to count, "filter_types" to filterTypes),
            FeedItemList::class.java
        )
}
