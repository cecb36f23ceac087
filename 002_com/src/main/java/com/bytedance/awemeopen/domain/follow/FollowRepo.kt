package com.bytedance.awemeopen.domain.follow

import com.bytedance.awemeopen.bizmodels.base.ApiResult
import com.bytedance.awemeopen.domain.base.repo.ApiRepo
import com.bytedance.awemeopen.domain.base.repo.OPEN_AWEME_BASE_URL
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import com.google.gson.annotations.SerializedName
import org.json.JSONObject

/** Reply of a follow request: the follow status the user now has, when the server tells it. */
class FollowResult : ApiResult() {
    @SerializedName("follow_status")
    var followStatus: Int? = null
}

/** Follows or unfollows a user by open id. Blocking. */
object FollowRepo {
    private val FOLLOW_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/relation/follow"
    private val UNFOLLOW_URL get() = "$OPEN_AWEME_BASE_URL/aweme/open/export_sdk/relation/unfollow"

    fun follow(openId: String, fromPre: Int?, fromLabel: Int?, fromAction: Int?): RepoResult<FollowResult> =
        ApiRepo.postJson(FOLLOW_URL, JSONObject().apply {
            put("open_id", openId)
            fromPre?.let { put("from_pre", it) }
            fromLabel?.let { put("from_label", it) }
            fromAction?.let { put("from_action", it) }
        }, FollowResult::class.java, "data")

    fun unfollow(openId: String): RepoResult<FollowResult> =
        ApiRepo.postJson(UNFOLLOW_URL, JSONObject().put("open_id", openId), FollowResult::class.java, "data")
}
