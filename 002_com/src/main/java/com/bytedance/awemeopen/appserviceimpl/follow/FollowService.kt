/*
 * Sends follow and unfollow through LoginRunner and FollowRepo. On success it stores the resulting
 * status per open id in statusMap, and every status query reads that map before falling back to
 * the followStatus the caller passes. On success, listeners and then the caller's callback are
 * called on the UI thread. Nothing here clears statusMap, so an entry outlives later server data
 * for the life of the service instance.
 */
package com.bytedance.awemeopen.appserviceimpl.follow

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.util.LoginRunner
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.profile.User
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.follow.FollowCallback
import com.bytedance.awemeopen.common.service.follow.FollowExtra
import com.bytedance.awemeopen.common.service.follow.FollowStatusListener
import com.bytedance.awemeopen.common.service.follow.IFollowService
import com.bytedance.awemeopen.domain.follow.FollowRepo
import com.bytedance.awemeopen.domain.follow.FollowResult
import com.bytedance.awemeopen.domain.base.repo.RepoResult
import com.bytedance.awemeopen.infra.base.task.AoPool
import com.bytedance.awemeopen.infra.util.NumberUtils
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Follow state: what the user did in this process (kept by open id) wins over the status the
 * caller read from its data. Changes go to the listeners on the main thread.
 */
class FollowService : IFollowService {
    /**
     * Open id to status code, using the companion's values.
     */
    private val statusMap = ConcurrentHashMap<String, Int>()
    private val listeners = CopyOnWriteArrayList<FollowStatusListener>()

    override fun isFollowed(aweme: Aweme): Boolean {
        val author = aweme.author ?: return false
        // An aweme without an author is never followed; otherwise the author's own followStatus is
        // the fallback.
        return isFollowed(author.openId, author.followStatus)
    }

    override fun isFollowed(openId: String, followStatus: Int): Boolean =
        followType(openId, followStatus).let { it == STATUS_FOLLOWING || it == STATUS_MUTUAL }

    override fun isFollowRequesting(openId: String, followStatus: Int): Boolean =
        followType(openId, followStatus) == STATUS_REQUESTED

    /**
     * If the server said 1 but the user unfollowed here, the map holds 0, and 0 is returned.
     */
    override fun followType(openId: String, followStatus: Int): Int = statusMap[openId] ?: followStatus

    /** The server's count, moved by one when the user followed or unfollowed in this process. */
    override fun getComplianceFollowCount(user: User): String {
        // With isFollowing false and followerCount 10, a follow made here gives 11; an unfollow
        // from a count of 0 gives -1, clamped to 0.
        val wasFollowing = user.isFollowing
        val isFollowing = isFollowed(user.openId, user.followStatus)
        val delta = when {
            isFollowing && !wasFollowing -> 1
            !isFollowing && wasFollowing -> -1
            else -> 0
        }
        return NumberUtils.toDisplayCount((user.followerCount + delta).coerceAtLeast(0).toLong())
    }

    override fun followByOpenId(
        context: Context,
        openId: String,
        followStatus: Int,
        followExtra: FollowExtra,
        loginConfig: LoginConfig,
        callback: FollowCallback
    ) {
        // STATUS_FOLLOWING is used only when the server result carries no followStatus.
        send(context, openId, loginConfig, callback, STATUS_FOLLOWING) {
            FollowRepo.follow(openId, followExtra.fromPre, followExtra.fromLabel, followExtra.fromAction)
        }
    }

    override fun unFollowByOpenId(
        context: Context,
        openId: String,
        followStatus: Int,
        loginConfig: LoginConfig,
        callback: FollowCallback
    ) {
        // Unfollow falls back to STATUS_NONE when the result has no status.
        send(context, openId, loginConfig, callback, STATUS_NONE) { FollowRepo.unfollow(openId) }
    }

    private fun send(
        context: Context,
        openId: String,
        loginConfig: LoginConfig,
        callback: FollowCallback,
        expected: Int,
        request: () -> RepoResult<FollowResult>,
    ) {
        // Errors from the login step reach the callback as code -1 with the error's message; the
        // network-fail and auto-login handlers are forwarded unchanged.
        LoginRunner.run(context, loginConfig, callback::onNetworkFail, callback::onAutoLogin,
            { callback.onFailure(-1, it.message) }) {
            // The map is written before the UI post, so queries see the new status even before
            // listeners run.
            request().then(
                success = { result ->
                    val status = result.followStatus ?: expected
                    statusMap[openId] = status
                    AoPool.runOnUIThread {
                        // Listeners hear the change before the caller's onSuccess.
                        listeners.forEach { it.onChange(openId, status) }
                        callback.onSuccess(openId)
                    }
                },
                fail = { e, code -> AoPool.runOnUIThread { callback.onFailure(code, e?.message) } }
            )
        }
    }

    override fun addFollowStatusListener(listener: FollowStatusListener) {
        // Repeated adds of one listener are ignored, so it gets each change once.
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeFollowStatusListener(listener: FollowStatusListener) {
        listeners.remove(listener)
    }

    companion object {
        /** Follow status values, as User.followStatus documents them. */
        const val STATUS_NONE = 0
        const val STATUS_FOLLOWING = 1
        const val STATUS_MUTUAL = 2
        const val STATUS_REQUESTED = 4
    }
}
