package com.bytedance.awemeopen.common.service.follow

import android.content.Context
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.common.service.IAoService

/**
 * Follow state kept by the service wins over the followStatus given by the caller once the user
 * has followed or unfollowed in this process.
 */
interface IFollowService : IAoService {
    fun isFollowed(aweme: Aweme): Boolean

    fun isFollowed(openId: String, followStatus: Int): Boolean

    /**
     * Whether the current follow status of the aweme's author is exactly followType (2: mutual).
     */
    fun isFollowed(aweme: Aweme, followType: Int): Boolean {
        val author = aweme.author ?: return false
        return followType(author.openId, author.followStatus) == followType
    }

    /**
     * A follow request sent to a private account and not yet approved.
     */
    fun isFollowRequesting(openId: String, followStatus: Int): Boolean

    /**
     * The current follow status of openId, followStatus when the service knows no newer one.
     */
    fun followType(openId: String, followStatus: Int): Int

    /**
     * Follower count text of the user, as it may be shown.
     */
    fun getComplianceFollowCount(user: User): String

    fun followByOpenId(
        context: Context,
        openId: String,
        followStatus: Int,
        followExtra: FollowExtra,
        loginConfig: LoginConfig,
        callback: FollowCallback
    )

    fun unFollowByOpenId(
        context: Context,
        openId: String,
        followStatus: Int,
        loginConfig: LoginConfig,
        callback: FollowCallback
    )

    fun addFollowStatusListener(listener: FollowStatusListener)

    fun removeFollowStatusListener(listener: FollowStatusListener)
}
