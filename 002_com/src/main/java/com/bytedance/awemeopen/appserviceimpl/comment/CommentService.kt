/*
 * Forwards comment operations to a lazily created CommentListDomain and ReportDomain, wrapping
 * each caller callback in a domain config object whose handler fields point at that callback's
 * methods. Both domains are built on first use and then shared by every call on the same service
 * instance. Publishing adds a login-expiry path that asks IUserInfoService to log in and passes
 * the fresh token to the ExpireCall continuation. commentCountMap lives per instance and is
 * emptied by onRecycle.
 */
package com.bytedance.awemeopen.appserviceimpl.comment

import android.content.Context
import com.bytedance.awemeopen.appserviceimpl.AoServiceManagerInner
import com.bytedance.awemeopen.appserviceimpl.util.ExpireCall
import com.bytedance.awemeopen.bizmodels.feed.Aweme
import com.bytedance.awemeopen.bizmodels.user.AccessTokenCallback
import com.bytedance.awemeopen.bizmodels.user.AccessTokenResult
import com.bytedance.awemeopen.bizmodels.user.LoginConfig
import com.bytedance.awemeopen.common.service.comment.CommentDelCallback
import com.bytedance.awemeopen.common.service.comment.CommentDiggCallback
import com.bytedance.awemeopen.common.service.comment.CommentListCallback
import com.bytedance.awemeopen.common.service.comment.CommentPublishCallback
import com.bytedance.awemeopen.common.service.comment.ICommentService
import com.bytedance.awemeopen.common.service.user.IUserInfoService
import com.bytedance.awemeopen.domain.comment.CommentDelConfig
import com.bytedance.awemeopen.domain.comment.CommentDiggConfig
import com.bytedance.awemeopen.domain.comment.CommentListConfig
import com.bytedance.awemeopen.domain.comment.CommentListDomain
import com.bytedance.awemeopen.domain.comment.CommentPublishConfig
import com.bytedance.awemeopen.domain.report.ReportDomain

class CommentService : ICommentService {
    /**
     * Looked up by aweme.aid in commentCount and cleared in onRecycle; nothing in this class
     * writes to it.
     */
    val commentCountMap = mutableMapOf<String, Int>()
    private val listDomain by lazy { CommentListDomain() }
    private val reportDomain by lazy { ReportDomain() }

    /**
     * Returns 0 when either statistics or its commentCount is null, so an Aweme without statistics
     * reports zero comments.
     */
    override fun commentCount(aweme: Aweme): Long {
        // The cached count is read but not used; the statistics value is returned
        commentCountMap[aweme.aid]?.toInt()
        return aweme.statistics?.commentCount ?: 0L
    }

    override fun getCommentList(
        context: Context,
        aid: String,
        cursor: Long,
        count: Int,
        callback: CommentListCallback
    ) {
        // Cursor and count are passed through unchanged, and only fail and success are wired, so
        // no separate no-network handler exists here.
        listDomain.getCommentList(context, aid, cursor, count, CommentListConfig().apply {
            fail = callback::onFail
            success = callback::onSuccess
        })
    }

    override fun getReplyList(
        context: Context,
        commentId: String,
        cursor: Long,
        count: Int,
        pageToken: String?,
        sort: String?,
        filter: String?,
        type: Int,
        extra: String?,
        from: Int?,
        to: Int?,
        tag: String?,
        callback: CommentListCallback,
    ) {
        // Every paging, sort and filter argument is forwarded in the same order, and nullable ones
        // are passed as given without defaults.
        listDomain.getReplyList(
            context, commentId, cursor, count,
            pageToken, sort, filter, type, extra, from, to, tag,
            CommentListConfig().apply {
                fail = callback::onFail
                success = callback::onSuccess
            }
        )
    }

    override fun publishComment(
        context: Context,
        aid: String,
        comment: String,
        loginConfig: LoginConfig,
        callback: CommentPublishCallback
    ) {
        listDomain.publishComment(context, aid, comment, CommentPublishConfig().apply {
            fail = callback::onFail
            success = callback::onSuccess
            // The lambda runs when the domain reports an expired login, and it receives the
            // continuation c that later takes the new token.
            loginExpire = ExpireCall(loginConfig) { c ->
                val activity = loginConfig.activity
                // Without an activity no login is attempted, and the publish fails through onFail
                // with a null error.
                if (activity == null) {
                    callback.onFail(null)
                } else {
                    val userService = AoServiceManagerInner.get(IUserInfoService::class.java)
                    userService.login(loginConfig, object : AccessTokenCallback {
//                        在AccessTokenCallback处理token。
                        override fun onSuccess(result: AccessTokenResult) {
                            // Only a successful login resumes the pending publish, by handing the
                            // new access token to c.processed.
                            c.processed(result.accessToken)
                        }

                        override fun onFail(e: Exception) {
                            // A login failure is reported as a publish failure, carrying the login
                            // exception.
                            callback.onFail(e)
                        }

                    }
                    )
                }
            }
        })
    }

    override fun delComment(
        context: Context,
        commentId: String,
        callback: CommentDelCallback
    ) {
        listDomain.delComment(context, commentId, CommentDelConfig().apply {
            fail = callback::onFail
            success = callback::onSuccess
        })
    }

    override fun commentReportUseToast(): Boolean {
        // This first call creates reportDomain through its lazy delegate.
        return reportDomain.commentReportUseToast()
    }

    override fun digg(
        context: Context,
        cid: String,
        aid: String,
        diggType: Int,
        callback: CommentDiggCallback
    ) {
        listDomain.digg(context, cid, aid, diggType, CommentDiggConfig().apply {
            // Being a lambda, this reads the token each time the domain calls it, and yields an
            // empty string when no token is stored.
            tokenSource = {
                AoServiceManagerInner.get(IUserInfoService::class.java).accessToken?.accessToken
                    ?: ""
            }
            // Digg is the only operation here that maps a separate no-network outcome to its
            // callback.
            noNetwork = callback::onNetworkFail
            fail = callback::onFail
            success = callback::onSuccess
        })
    }

    override fun onRecycle() {
        // Drops every cached count held by this instance.
        commentCountMap.clear()
    }

    override fun isCommentFullScreenOptEnable(): Boolean {
        // Always false, whatever the comment or user state.
        return false
    }
}
